/*
 * Builds one Retrofit client against AppConfig.DOMAIN_ADDRESS with Gson conversion and RxJava 2
 * call adaptation, and hands it out through a lazily created singleton. requestMeetRooms packs the
 * stored meeting customer id and user sign into a JSON body and posts it through IRequestMeet. The
 * network work runs on the io scheduler and the outcome is delivered on the Android main thread. A
 * MeetRoomResult with error code 0 goes to the caller's onSuccess as its data; any other code, and
 * any stream error, goes to onError as a message string.
 */
package com.cc.meeting.net.retrofit;

import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.entity.MeetRoomResult;
import com.cc.meeting.net.retrofit.IInterface.IRequestMeet;
import com.cc.meeting.net.retrofit.IInterface.IRequestResult;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxRequestManager {
    private Retrofit retrofit;
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * manager to another thread.
     */
    private static volatile RxRequestManager instance = null;

    private RxRequestManager(){
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.DOMAIN_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RxRequestManager getInstance(){
        if (instance == null){
            synchronized (RxRequestManager.class){
                if (instance == null){
                    instance = new RxRequestManager();
                }
            }
        }
        return instance;
    }

    public RequestBody createPostBody(String str){
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
    }

    /**
     * resultImpl is raw-typed, so onSuccess receives whatever getData returns without a type
     * check.
     */
    public void requestMeetRooms(final IRequestResult resultImpl){
        IRequestMeet requestMeet = retrofit.create(IRequestMeet.class);

        JSONObject jsonObject = new JSONObject();
        // If a put fails the stack trace is printed and the request is still sent with whatever
        // fields were set.
        try {
            jsonObject.put("customerId", AccountManager.getInstance().getMeetingUserCid());
            jsonObject.put("userSign", AccountManager.getInstance().getMeetingUsersign());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<MeetRoomResult> observable = requestMeet.getMeetRoom(createPostBody(jsonObject.toString()));

        // Both callbacks into resultImpl therefore run on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MeetRoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MeetRoomResult meetRoomResult) {
                        // errorCode is parsed as an integer, so "0" and "00" both count as
                        // success.
                        if (Integer.parseInt(meetRoomResult.getErrorCode()) == 0){
                            resultImpl.onSuccess(meetRoomResult.getData());
                        }else{
                            resultImpl.onError(meetRoomResult.getMsg());
                        }
                    }

                    // Transport or parse failures end here and are passed on to resultImpl.
                    @Override
                    public void onError(Throwable e) {
                        resultImpl.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

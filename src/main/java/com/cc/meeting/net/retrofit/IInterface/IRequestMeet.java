package com.cc.meeting.net.retrofit.IInterface;

import com.cc.meeting.entity.MeetRoomResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The meeting-room request: the JSON body (customerId, userSign) posted to the server.
 */
public interface IRequestMeet {

    /**
     * Path is relative to the Retrofit base URL; the Observable emits the one parsed reply.
     */
    @POST("rest/meetingRoom/getMeetingRoom")
    Observable<MeetRoomResult> getMeetRoom(@Body RequestBody body);
}

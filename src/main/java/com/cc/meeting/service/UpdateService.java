/*
 * Checks whether the server has a newer app version and, if so, announces it and opens
 * AboutActivity. Each intent runs one UpdateAppRequest from the worker thread. Its result reaches
 * a handler on the main thread, where only a success is acted on and the other outcomes are just
 * logged. analyzeVersionRequest pads the local version name and compares it with the server's
 * segment by segment, and an update is signalled only when the local version compares lower.
 */
package com.cc.meeting.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.cc.meeting.activity.AboutActivity;
import com.cc.meeting.entity.EventBusType.OnMeetingUpdateListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.net.request.UpdateAppRequest;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;

public class UpdateService extends IntentService {
    private static final String TAG = "UpdateService";

    /**
     * The name argument is ignored; the worker thread is always named UpdateService.
     */
    public UpdateService(String name) {
        super("UpdateService");
    }

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * Created during construction on the main thread, so results are handled there rather than on
     * the worker thread, which can be shut down once onHandleIntent returns.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UpdateAppRequest.TYPE_UPDATE_APP_TIMEOUT:
                    IL.i(TAG, "UpdateAppRequest.TYPE_UPDATE_APP_TIMEOUT");
                    break;
                case UpdateAppRequest.TYPE_UPDATE_APP_ERROR:
                    IL.i(TAG, "UpdateAppRequest.TYPE_UPDATE_APP_ERROR");
                    break;
                case UpdateAppRequest.TYPE_UPDATE_APP_SUCCESS:
                    String serverVersion = (String) msg.obj;
                    boolean isUpdate = analyzeVersionRequest(serverVersion);
                    IL.i(TAG, "UpdateAppRequest.TYPE_UPDATE_APP_SUCCESS isUpdate : " + isUpdate);
                    if (isUpdate){
                        EventSender.sendMsg(OnMeetingUpdateListener.TYPE_MEETING_UPDATE, null, null);
                        Intent intent = new Intent(UpdateService.this, AboutActivity.class);
                        // NEW_TASK is needed to start an activity from a service rather than an
                        // activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isUpdate", true);
                        startActivity(intent);
                    }
                    break;
                case UpdateAppRequest.TYPE_UPDATE_APP_STATUS_ERROR:
                    IL.i(TAG, "UpdateAppRequest.TYPE_UPDATE_APP_STATUS_ERROR");
                    break;
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        IL.i(TAG, "onHandleIntent updateRequest...");
        updateRequest();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发起更新请求
     * */
    private void updateRequest(){
        UpdateAppRequest request = new UpdateAppRequest(mHandler);
        request.request();
    }

    /**
     * 分析,判断版本
     * */
    private boolean analyzeVersionRequest(String serverVersion){
        String versionName = DeviceUtils.getVersionName(this);

        boolean isUpdate = false;
        // Only when the server string is longer, (length difference)/2 ".0" segments are appended
        // locally; e.g. local "1.2" and server "1.2.1" differ by 2, giving "1.2.0", and an odd
        // difference is rounded down.
        if (serverVersion != null && serverVersion.length() > versionName.length()){
            int scale = (serverVersion.length() - versionName.length())/2;
            for (int i = 0; i < scale; i++){
                versionName = versionName + ".0";
            }
        }

        // 逐段按数值比较：位数多的段更大，位数相同再逐位比较
        int compare = 0;
        String[] local = versionName.split("\\."), server = serverVersion.split("\\.");
        // Stops at the first differing segment or at the end of the shorter array; e.g. "1.10" vs
        // "1.9" gives 2-1=1 (no update), "1.2.0" vs "1.2.1" gives "0".compareTo("1")=-1 (update),
        // and equal prefixes leave 0.
        for (int i = 0; compare == 0 && i < Math.min(local.length, server.length); i++) {
            compare = local[i].length() != server[i].length()
                    ? local[i].length() - server[i].length() : local[i].compareTo(server[i]);
        }

        IL.i(TAG, "analyzeVersionRequest compare : " + compare + " conversion versionName : " + versionName);

        if (compare < 0){
            isUpdate = true;
        }

        return isUpdate;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        IL.i(TAG, "UpdateService onDestroy...");
        super.onDestroy();
    }
}

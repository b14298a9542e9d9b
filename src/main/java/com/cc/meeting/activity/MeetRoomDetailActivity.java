/*
 * Shows the details of one meeting room taken from a Parcelable "data" extra, and finishes at once
 * when the extra is missing. Name, capacity and location come from the MeetingRoomBean, and
 * hardware type, IP, name and SIP account come from the VcHardBean. Each part is filled only when
 * present. The title uses the room name and falls back to the hardware name. On API 21 and above
 * the layout is drawn behind a transparent status bar.
 */
package com.cc.meeting.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.MeetRoomResult;

public class MeetRoomDetailActivity extends SlidingActivity {
    @Override
    int setContentLayout() {
        return R.layout.meetroom_detail_layout;
    }

    private MeetRoomResult.DataBean meetRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and status bar color are set before super.onCreate so they apply when the
        // content layout is attached.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            meetRoom = getIntent().getExtras().getParcelable("data");
        }
        // With no extras or no parcel, the screen closes without touching any view.
        if (meetRoom == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        TextView tvName = (TextView) findViewById(R.id.tv_name);

        if (meetRoom.getMeetingRoom() != null) {
            MeetRoomResult.DataBean.MeetingRoomBean meetingRoom = meetRoom.getMeetingRoom();
            tvName.setText(meetingRoom.getName());
            ((TextView) findViewById(R.id.tv_meetroom_name)).setText(meetingRoom.getName());
            ((TextView) findViewById(R.id.tv_meetroom_capacity)).setText(String.valueOf(meetingRoom.getMaxcount()));
            ((TextView) findViewById(R.id.tv_meetroom_addr)).setText(meetingRoom.getCountry() + " "+ meetingRoom.getProvince() + " "+ meetingRoom.getCity());
        }

        if (meetRoom.getVcHard() != null) {
            MeetRoomResult.DataBean.VcHardBean vcHard = meetRoom.getVcHard();
            ((TextView) findViewById(R.id.tv_hardware_type)).setText(vcHard.getType() == 1 ? "硬件视频设备" : "未知");
            ((TextView) findViewById(R.id.tv_ip_addr)).setText(vcHard.getIpaddr());
            ((TextView) findViewById(R.id.tv_hardware_name)).setText(vcHard.getName());
            ((TextView) findViewById(R.id.tv_sip_account)).setText(vcHard.getXipacc());

            // The hardware name becomes the title only when there is no room part.
            if (meetRoom.getMeetingRoom() == null) {
                tvName.setText(vcHard.getName());
            }
        }


        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

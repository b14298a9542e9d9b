/*
 * Holds the parsed room list: errorCode and msg describe the reply, and data carries one DataBean
 * per room. Only DataBean is Parcelable. It writes its two nested beans field by field, each
 * behind a presence byte, and CREATOR reads them back in the same order, so the writer and the
 * reader must change together.
 */
package com.cc.meeting.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The server's list of meeting rooms (Gson model); errorCode "0" means data holds the rooms.
 */
public class MeetRoomResult {
    private String errorCode;
    private String msg;
    /**
     * Getters only: nothing in this class assigns these three fields.
     */
    private List<DataBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A room: where it is (meetingRoom, may be null) and its video terminal (vcHard).
     */
    public static class DataBean implements Parcelable {
        private MeetingRoomBean meetingRoom;
        private VcHardBean vcHard;

        public MeetingRoomBean getMeetingRoom() {
            return meetingRoom;
        }

        public VcHardBean getVcHard() {
            return vcHard;
        }

        /**
         * Plain room data; only namePinyin has a setter, so it can be filled in after parsing
         * while the rest stays as it was read.
         */
        public static class MeetingRoomBean {
            private String name;
            private String namePinyin;
            private int maxcount;
            private String country;
            private String province;
            private String city;

            public String getName() {
                return name;
            }

            public String getNamePinyin() {
                return namePinyin;
            }

            public void setNamePinyin(String namePinyin) {
                this.namePinyin = namePinyin;
            }

            public int getMaxcount() {
                return maxcount;
            }

            public String getCountry() {
                return country;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }
        }

        /**
         * Terminal data; aiid and type are 0 when never set, and again only namePinyin can be
         * changed afterwards.
         */
        public static class VcHardBean {
            private long aiid;
            private String name;
            private String namePinyin;
            private int type;
            private String ipaddr;
            private String xipacc;

            public long getAiid() {
                return aiid;
            }

            public String getName() {
                return name;
            }

            public String getNamePinyin() {
                return namePinyin;
            }

            public void setNamePinyin(String namePinyin) {
                this.namePinyin = namePinyin;
            }

            public int getType() {
                return type;
            }

            public String getIpaddr() {
                return ipaddr;
            }

            public String getXipacc() {
                return xipacc;
            }
        }

        /**
         * No file descriptors are written, so the flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A byte of 1 or 0 tells the reader whether the room block follows, so a null
            // meetingRoom comes back as null rather than as an empty bean.
            dest.writeByte((byte) (meetingRoom != null ? 1 : 0));
            if (meetingRoom != null) {
                dest.writeString(meetingRoom.name);
                dest.writeString(meetingRoom.namePinyin);
                dest.writeInt(meetingRoom.maxcount);
                dest.writeString(meetingRoom.country);
                dest.writeString(meetingRoom.province);
                dest.writeString(meetingRoom.city);
            }
            // The terminal uses the same scheme: a bean with no room but a terminal writes byte 0,
            // byte 1, then a long, string, string, int, string and string.
            dest.writeByte((byte) (vcHard != null ? 1 : 0));
            if (vcHard != null) {
                dest.writeLong(vcHard.aiid);
                dest.writeString(vcHard.name);
                dest.writeString(vcHard.namePinyin);
                dest.writeInt(vcHard.type);
                dest.writeString(vcHard.ipaddr);
                dest.writeString(vcHard.xipacc);
            }
        }

        /**
         * Reads strictly in the order writeToParcel wrote; adding, dropping or reordering a field
         * on only one side shifts every later read.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Starts from an empty bean, so a block whose presence byte is 0 leaves that field
                // null.
                DataBean bean = new DataBean();
                if (in.readByte() != 0) {
                    bean.meetingRoom = new MeetingRoomBean();
                    bean.meetingRoom.name = in.readString();
                    bean.meetingRoom.namePinyin = in.readString();
                    bean.meetingRoom.maxcount = in.readInt();
                    bean.meetingRoom.country = in.readString();
                    bean.meetingRoom.province = in.readString();
                    bean.meetingRoom.city = in.readString();
                }
                if (in.readByte() != 0) {
                    bean.vcHard = new VcHardBean();
                    bean.vcHard.aiid = in.readLong();
                    bean.vcHard.name = in.readString();
                    bean.vcHard.namePinyin = in.readString();
                    bean.vcHard.type = in.readInt();
                    bean.vcHard.ipaddr = in.readString();
                    bean.vcHard.xipacc = in.readString();
                }
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}

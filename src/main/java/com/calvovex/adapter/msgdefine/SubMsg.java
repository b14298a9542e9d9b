/*
 * One part of a message: a type code from MSG_TEXT to MSG_FACE, detail text, a length, a file size
 * and a local file path. These fields are written to and read from a Parcel one by one in the same
 * order.
 */
package com.calvovex.adapter.msgdefine;

import android.os.Parcel;
import android.os.Parcelable;

public class SubMsg implements Parcelable{
	public int iMsgType;
	public String sMsgDetails;
	public int iMsglen;
	public int iFileSize;/*!文件大小 */
	public String sLocalFile;
	public static final int MSG_TEXT = 0;
	public static final int MSG_IMG = 1;
	public static final int MSG_VOICE = 2;
	public static final int MSG_FACE = 3;
	public SubMsg(){
		
	}

	/**
	 * These setters are package-private, so outside code sets the type and details through
	 * MsgBody's Add methods or the public fields.
	 */
	void setMsgType(int iMsgType) {
		this.iMsgType = iMsgType;
	}

	void setMsgDetails(String sMsgDetails) {
		this.sMsgDetails = sMsgDetails;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.iMsgType);
		dest.writeString(this.sMsgDetails);
		dest.writeInt(this.iMsglen);
		dest.writeInt(this.iFileSize);
		dest.writeString(this.sLocalFile);
	}
	
	public static final Parcelable.Creator<SubMsg> CREATOR = new Parcelable.Creator<SubMsg>() {  
        public SubMsg createFromParcel(Parcel in) {  
            SubMsg mb = new SubMsg();  
            mb.readFromParcel(in);  
            return mb ;  
       }  
        public SubMsg [] newArray(int size) {  
            return new SubMsg [size] ;  
        }  
   };
   /**
    * Reads the five fields in the order writeToParcel wrote them.
    */
   public void readFromParcel(Parcel source){  
	   this.iMsgType = source.readInt();
	   this.sMsgDetails = source.readString();
	   this.iMsglen = source.readInt();
	   this.iFileSize = source.readInt();
	   this.sLocalFile = source.readString();
   }
}

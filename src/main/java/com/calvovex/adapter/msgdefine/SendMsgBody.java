/*
 * An outgoing point-to-point message holding the target id, cid and nick, a tag, a time and a
 * MsgBody of parts. GetSesId and GetSesCid report the target. The object crosses a Parcel with the
 * body nested as its own Parcelable.
 */
package com.calvovex.adapter.msgdefine;

import android.os.Parcel;
import android.os.Parcelable;

public class SendMsgBody extends IMsgSend implements Parcelable{
	public String sMsgTag;
	public String sToId;
	public String sToCid;
	public String sToNick;
	public long llMsgTime;
	public MsgBody mbSendMessage = new MsgBody();
	
	@Override
	public int GetMsgType(){
		// Reports ordinal 1, so reordering EM_SENDMSGTTYPE would change this number.
		return EM_SENDMSGTTYPE.EM_SEND_P2PMSG.ordinal();
	}
    public String GetSesId(){
    	return sToId;
    }
    public String GetSesCid(){
    	return sToCid;
    }
    

	@Override
	public long GetMsgTime() {
		return llMsgTime;
	}
	@Override
	public String GetMsgTag() {
		return sMsgTag;
	}
	/**
	 * Bean-style accessors over the same public fields; getsMsgTag returns the same value as
	 * GetMsgTag.
	 */
	public String getsMsgTag() {
		return sMsgTag;
	}

	public void setsMsgTag(String sMsgTag) {
		this.sMsgTag = sMsgTag;
	}

	public String getsToId() {
		return sToId;
	}

	public void setsToId(String sToId) {
		this.sToId = sToId;
	}

	public String getsToCid() {
		return sToCid;
	}

	public void setsToCid(String sToCid) {
		this.sToCid = sToCid;
	}

	public String getsToNick() {
		return sToNick;
	}

	public void setsToNick(String sToNick) {
		this.sToNick = sToNick;
	}
	
	public int describeContents() {  
        return 0 ;  
    }  
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.sMsgTag);
    	dest.writeString(this.sToId);
    	dest.writeString(this.sToCid);
    	dest.writeString(this.sToNick);
    	dest.writeLong(this.llMsgTime);
    	// writeParcelable stores the MsgBody class name before its data, so readFromParcel needs a
    	// class loader that can find MsgBody.
    	dest.writeParcelable(this.mbSendMessage, flags);
 }  
    public static final Parcelable.Creator<SendMsgBody> CREATOR = new Parcelable.Creator<SendMsgBody>() {  
	        public SendMsgBody createFromParcel(Parcel in) {  
	            SendMsgBody mb = new SendMsgBody();  
	            mb.readFromParcel(in);  
	            return mb ;  
       }  
        public SendMsgBody [] newArray(int size) {  
            return new SendMsgBody [size] ;  
        }  
   };  

    /**
     * Reads the fields in the exact order writeToParcel wrote them; any mismatch shifts every
     * later value.
     */
    public void readFromParcel(Parcel source){  
    	this.sMsgTag  = source.readString();
    	this.sToId = source.readString();
    	this.sToCid = source.readString();
    	this.sToNick = source.readString();
    	this.llMsgTime = source.readLong();
    	// The body read here replaces the default empty MsgBody the field started with.
    	this.mbSendMessage = source.readParcelable(MsgBody.class.getClassLoader());
    	
    }
}

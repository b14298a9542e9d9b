/*
 * Carries one chat message: its session, the sender or receiver, ids, time, status and direction,
 * plus the MsgBody of parts. Fields are filled either from a JDispParam key/value array through
 * SetArgc or from a Parcel through readFromParcel. writeToParcel emits the same fields in the same
 * order and writes the body last. Any field added to one of the two parcel methods must be added
 * at the same position in the other.
 */
package com.calvovex.adapter.msgdefine;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvovex.adapter.roster.JDispParam;

public class MsgStruct implements IMsgRecv,Parcelable {
	public MsgBody mbMessage = new MsgBody();/**-消息内容 **/
	public int iSesType;/**-1，单人会话2，群组会话 **/
	public String sSesId; /**-会话ID，通常是呼叫ID（群ID或字符）**/
	public String sSesCid;/**-会话ID，通常是绑定的呼叫ID（单人） **/
	public String sSesName; /**-该会话的名称（群名称）**/
	public String sSenderIdOrRecverId;/**`接受者和发送者的ID **/
	public String sSenderIdOrRecverCid;/**-接受者和发送者的CID **/
	public String sSenderIdOrRecverName;/**-发送者姓名**/
	public String sMsgId;/**消息ID**/
	public String sMsgRid;/**消息RID**/
	public long msgtime;/**消息时间**/
	/**
	 * Starts at STATUS_UNREAD, which is 4, so a message built without a Status key counts as
	 * unread.
	 */
	public int status = STATUS_UNREAD;//状态 (0 待发送, 1 正在发送, 2 已发送, 3 发送失败, 4 未读, 5 已读)
	public String resource;
	public int direction;
	
	public static final int STATUS_PRE_SEND = 0;
	public static final int STATUS_SENDING = 1;
	public static final int STATUS_SENDED = 2;
	public static final int STATUS_SEND_FAILED = 3;
	public static final int STATUS_UNREAD = 4;
	public static final int STATUS_READED = 5;
	
	
	/**
	 * Values for direction; the field itself stays 0 until SetArgc or a parcel sets it.
	 */
	public static final int DIRECTION_INCOME = 1;
	public static final int DIRECTION_OUTCOME = 2;
	
	public static final int MSGOWNER_P = 1;
	public static final int MSGOWNER_G = 2;
	public static final int MSGOWNER_D = 3;
	public int iMsgEditType = 0;//ET:是否被该用户编辑过该消息
	public MsgStruct(){
		
	}
	public boolean SetMsgBody(MsgBody mbText){
		mbMessage = mbText;
		return true;
	}
	/**
	 * Walks pm in order and copies each entry into the field its key names, taking iValue for int
	 * fields, lValue for times and sValue for strings. Null entries and unknown keys are skipped.
	 * A key seen twice keeps its last value, so [SesId=a, SesId=b] leaves sSesId as b. pm itself
	 * must not be null, because its length is read. Always returns true.
	 */
	public boolean SetArgc(JDispParam[] pm){
       for(int i=0;i<pm.length;i++){
    	   if(pm[i]!=null){
    	       if("SesType".equals(pm[i].sKey)){
    	    	   iSesType = pm[i].iValue;
    	       }else if("SesId".equals(pm[i].sKey)){
    	    	   sSesId = pm[i].sValue;
    	       }else if("SesCid".equals(pm[i].sKey)){
    	    	   sSesCid = pm[i].sValue;    	    	   
    	       }else if("SesName".equals(pm[i].sKey)){
    	    	   sSesName = pm[i].sValue;
    	       }else if("OwnerId".equals(pm[i].sKey)){
    	    	   sSenderIdOrRecverId = pm[i].sValue;
    	       }else if("OwnerCid".equals(pm[i].sKey)){
    	    	   sSenderIdOrRecverCid = pm[i].sValue;
    	       }else if("OwnerName".equals(pm[i].sKey)){
    	    	   sSenderIdOrRecverName = pm[i].sValue;   
    	       }else if("MsgId".equals(pm[i].sKey)){
    	    	   sMsgId = pm[i].sValue;
    	       }else if("MsgRid".equals(pm[i].sKey)){
    	    	   sMsgRid = pm[i].sValue;
    	       }else if("MsgTime".equals(pm[i].sKey)){
    	    	   msgtime = pm[i].lValue;
    	       } else if("Status".equals(pm[i].sKey)){
    	    	   status = pm[i].iValue;
    	       } else if("Direction".equals(pm[i].sKey)){
    	    	   direction = pm[i].iValue;
    	       } else if("Res".equals(pm[i].sKey)){
    	    	   resource = pm[i].sValue;
    	       }else if("et".equals(pm[i].sKey)){
    	    	   this.iMsgEditType = pm[i].iValue;
    	       }
    	       else if("ct".equals(pm[i].sKey)){
    	    	   this.createtime = pm[i].lValue;
    	       }else if("ut".equals(pm[i].sKey)){
    	    	   this.updatetime = pm[i].lValue;
    	       }
    	}
       }
		return true;
	}
	/**
	 * Every MsgStruct reports itself as a point-to-point message, whatever iSesType holds.
	 */
	public IMsgRecv.EM_MSGTTYPE GetMsgType(){
		return IMsgRecv.EM_MSGTTYPE.EM_P2PMSG;
	}
	
	 public int describeContents() {  
	        return 0 ;  
	    }  
	 @Override
	 public void writeToParcel(Parcel dest, int flags) {
		 	dest.writeInt(this.iSesType);
		 	dest.writeString(this.sSesId);
		 	dest.writeString(this.sSesCid);
		 	dest.writeString(this.sSesName);
		 	dest.writeString(this.sSenderIdOrRecverId);
		 	dest.writeString(this.sSenderIdOrRecverCid);
		 	dest.writeString(this.sSenderIdOrRecverName);
		 	dest.writeString(this.sMsgId);
		 	dest.writeString(this.sMsgRid);
		 	dest.writeLong(this.msgtime);
		 	dest.writeString(this.resource);
		 	dest.writeInt(this.direction);
		 	dest.writeInt(this.status);
		 	dest.writeInt(this.iMsgEditType);
		 	dest.writeLong(this.createtime);
		 	dest.writeLong(this.updatetime);
	        // The body goes last, with no marker before it. This matches readFromParcel, which
	        // fills the existing mbMessage after the fixed fields.
	        mbMessage.writeToParcel(dest, flags);
	    }  
	 
    public static final Parcelable.Creator<MsgStruct> CREATOR = new Parcelable.Creator<MsgStruct>() {  
        public MsgStruct createFromParcel(Parcel in) { 
            MsgStruct mb = new MsgStruct();  
            mb.readFromParcel(in);  
            return mb ;  
       }  
        public MsgStruct [] newArray(int size) {  
            return new MsgStruct [size] ;  
        }  
   };  
    public void readFromParcel(Parcel source){  
    	this.iSesType = source.readInt();
    	this.sSesId = source.readString();
    	this.sSesCid = source.readString();
    	this.sSesName = source.readString();
    	this.sSenderIdOrRecverId = source.readString();
    	this.sSenderIdOrRecverCid = source.readString();
    	this.sSenderIdOrRecverName = source.readString();
    	this.sMsgId = source.readString();
    	this.sMsgRid = source.readString();
    	this.msgtime = source.readLong();
    	this.resource = source.readString();
    	this.direction = source.readInt();
    	this.status = source.readInt();
    	this.iMsgEditType = source.readInt();
    	this.createtime = source.readLong();
    	this.updatetime = source.readLong();
    	this.mbMessage.readFromParcel(source);
    	
    }  
    /**
     * Private creation and update times, set only through the ct and ut keys of SetArgc or from a
     * parcel.
     */
    private long createtime;
    private long updatetime;
}

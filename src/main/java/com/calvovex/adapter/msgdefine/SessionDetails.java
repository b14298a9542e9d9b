/*
 * Summarises one conversation for a session list: its id, cid, name, last content, type, message
 * type, unread count and last time. It is filled from a JDispParam key/value array through SetArgc
 * or from a Parcel. Two instances match by session id.
 */
package com.calvovex.adapter.msgdefine;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvovex.adapter.roster.JDispParam;

public class SessionDetails implements Parcelable {
	/*! 消息占位所需的基本信息*/
	public String sSesId;/*! 会话ID*/
	public String sCid;/*!自由标识*/
	public String sName;/*!会话名称（昵称或者群名称）*/
	public String sLastContent;/*! 最后一条内容，可能是回话内容*/
	public int type;
	public int iMsgType;/*!消息类型*/
	public int unreadnum;/*!未读消息数量*/
	public long llSestime;/*!最后一条消息的时间*/

	public static final int SINGLE = 1;/*! 单人*/
	public static final int GROUP = 2;/*! 群组*/
	public static final int DISCUSS = 3;/*! 讨论组*/
	public static final int APPLICATION = 4;/*! 应用消息*/
	public static final int SYSTEM = 5;/*! 系统消息*/
	public static final int FRIENDS = 6;/*! 朋友圈子*/
	public static final int ASSISTANT = 7;/*! 群助手*/
	
	public SessionDetails(){
		
	}
	
	/**
	 * Copies each entry into the field its key names and ignores unknown keys; a repeated key
	 * keeps its last value. Keys here are upper case except MsgType, and matching is exact, so a
	 * key such as SesId from the MsgStruct key set would be ignored. Always returns true.
	 */
	public boolean SetArgc(JDispParam[] dp){
		for(int i=0;i<dp.length;i++){
			if("SID".equals(dp[i].sKey)){
				sSesId = dp[i].sValue;
			}else if("CID".equals(dp[i].sKey)){
				sCid = dp[i].sValue;
			}else if("NAME".equals(dp[i].sKey)){
				sName = dp[i].sValue;
			}else if("SESTIME".equals(dp[i].sKey)){
				llSestime = dp[i].lValue;
			}else if("TYPE".equals(dp[i].sKey)){
				type = dp[i].iValue;
			}else if("UNREAD".equals(dp[i].sKey)){
				unreadnum = dp[i].iValue;
			}else if("CONTENT".equals(dp[i].sKey)){
				sLastContent = dp[i].sValue;
			}else if("MsgType".equals(dp[i].sKey)){
				iMsgType = dp[i].iValue;
			}
			
		}
		return true;
	}
	
	public int describeContents() {  
        return 0 ;  
    }  
    /**
     * The write order must match readFromParcel field by field.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.sSesId);
    	dest.writeString(this.sCid);
    	dest.writeString(this.sName);
    	dest.writeString(this.sLastContent);
    	dest.writeInt(this.type);
    	dest.writeInt(this.iMsgType);
    	dest.writeInt(this.unreadnum);
    	dest.writeLong(this.llSestime);
 }
    public static final Parcelable.Creator<SessionDetails> CREATOR = new Parcelable.Creator<SessionDetails>() {  
        public SessionDetails createFromParcel(Parcel in) {  
            SessionDetails mb = new SessionDetails();  
            mb.readFromParcel(in);  
            return mb ;  
       }  
        public SessionDetails [] newArray(int size) {  
            return new SessionDetails [size] ;  
        }  
   };  

    public void readFromParcel(Parcel source){  
    	this.sSesId = source.readString();
    	this.sCid = source.readString();
    	this.sName = source.readString();
    	this.sLastContent = source.readString();
    	this.type = source.readInt();
    	this.iMsgType = source.readInt();
    	this.unreadnum = source.readInt();
    	this.llSestime = source.readLong();
    	
    }
	@Override
	public boolean equals(Object o) {
		SessionDetails p = (SessionDetails)o;
		if(TextUtils.isEmpty(p.sSesId)||TextUtils.isEmpty(sSesId))return false;
		return p.sSesId.equals(sSesId);
	}
}

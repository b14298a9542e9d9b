/*
 * Holds an ordered list of message parts, each a SubMsg built by one of the Add methods, and moves
 * that list across a Parcel.
 */
package com.calvovex.adapter.msgdefine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MsgBody implements Parcelable{

	public List<SubMsg> lMsgSend= new ArrayList<SubMsg>();
	public int lMsgSendi=10;
	public MsgBody(){
	}
	public List<SubMsg> GetListMsgBody(){
		return this.lMsgSend;
	}
	
	public void AddText(String text){
		SubMsg msg = new SubMsg();
		msg.setMsgType(SubMsg.MSG_TEXT);
		msg.setMsgDetails(text);
		this.lMsgSend.add(msg);
	}
	
	public void AddImage(String path){
		SubMsg msg = new SubMsg();
		msg.setMsgType(SubMsg.MSG_IMG);
		// The path goes only into sLocalFile, so sMsgDetails stays null for this part.
		msg.sLocalFile = path;
		this.lMsgSend.add(msg);
	}
	
	public void AddImage(String details,String path){
		SubMsg msg = new SubMsg();
		msg.setMsgType(SubMsg.MSG_IMG);
		msg.setMsgDetails(path);
		msg.sLocalFile = path;
		this.lMsgSend.add(msg);
	}
	
	public void AddFace(String details){
		SubMsg msg = new SubMsg();
		msg.setMsgType(SubMsg.MSG_FACE);
		msg.setMsgDetails(details);
		this.lMsgSend.add(msg);
	}

	public void AddVoice(String details){
		SubMsg msg = new SubMsg();
		msg.setMsgType(SubMsg.MSG_VOICE);
		msg.setMsgDetails(details);
		this.lMsgSend.add(msg);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeList stores each SubMsg with its class name, so readFromParcel must read it back
		// with a class loader that can find SubMsg.
		dest.writeList(this.lMsgSend);
 }
	public static final Parcelable.Creator<MsgBody> CREATOR = new Parcelable.Creator<MsgBody>() {
		@Override
		public MsgBody createFromParcel(Parcel source) {
			MsgBody body = new MsgBody();
			body.readFromParcel(source);
			return body;
		}

		@Override
		public MsgBody[] newArray(int size) {
			return new MsgBody[size];
		}
    };
    
    public void readFromParcel(Parcel reply){
    	// Replaces the whole list, so any parts added before reading are lost; the new list keeps
    	// the parts in the order they were written.
    	this.lMsgSend = reply.readArrayList(SubMsg.class.getClassLoader());
    }

}

/*
 * Parcelable carrier for the content of a dialog: title, message, positive and negative button
 * labels, a type string, a cancel flag stored as a byte, and a pCode string. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order (title, message, positiveStr,
 * negativeStr, type, isCancel, pCode). Any field that is added has to go into both methods at the
 * same position, or every value read after it shifts.
 */
package com.cc.meeting.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: AppDialogMessage.java
 * @Description: 弹框
 */
public class AppDialogMessage implements Parcelable {

    private String title;
    private String message;
    private String positiveStr;
    private String negativeStr;
    private String type;
    /**
     * Kept as a raw byte so it can be written with writeByte. isCancel() turns it into a boolean,
     * with 0 meaning false and any other value meaning true.
     */
    private byte isCancel;
    private String pCode;

    public AppDialogMessage() {

    }

    /**
     * This constructor leaves pCode null, and writeString/readString carry that null through a
     * parcel.
     */
    public AppDialogMessage(String title, String message, String positiveStr, String negativeStr, String type, byte isCancel) {
        this.title = title;
        this.message = message;
        this.positiveStr = positiveStr;
        this.negativeStr = negativeStr;
        this.type = type;
        this.isCancel = isCancel;
    }

    public AppDialogMessage(String title, String message, String positiveStr, String negativeStr, String type, byte isCancel, String pCode) {
        this.title = title;
        this.message = message;
        this.positiveStr = positiveStr;
        this.negativeStr = negativeStr;
        this.type = type;
        this.isCancel = isCancel;
        this.pCode = pCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveStr() {
        return positiveStr;
    }

    public void setPositiveStr(String positiveStr) {
        this.positiveStr = positiveStr;
    }

    public String getNegativeStr() {
        return negativeStr;
    }

    public void setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Any nonzero byte counts as true, so (byte) 1 and (byte) -1 both return true.
     */
    public boolean isCancel() {
        return isCancel != 0;
    }

    /**
     * Takes the raw byte rather than a boolean: pass (byte) 0 for false and a nonzero byte for
     * true.
     */
    public void setCancel(byte cancel) {
        isCancel = cancel;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public static final Creator<AppDialogMessage> CREATOR = new Creator<AppDialogMessage>() {
        @Override
        public AppDialogMessage[] newArray(int size) {
            return new AppDialogMessage[size];
        }

        @Override
        public AppDialogMessage createFromParcel(Parcel source) {
            // Fills a no-arg instance directly, and the reads mirror the write order in
            // writeToParcel one for one.
            AppDialogMessage appDialogMessage = new AppDialogMessage();
            appDialogMessage.title = source.readString();
            appDialogMessage.message = source.readString();
            appDialogMessage.positiveStr = source.readString();
            appDialogMessage.negativeStr = source.readString();
            appDialogMessage.type = source.readString();
            appDialogMessage.isCancel = source.readByte();
            appDialogMessage.pCode = source.readString();
            return appDialogMessage;
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.positiveStr);
        dest.writeString(this.negativeStr);
        dest.writeString(this.type);
        dest.writeByte(this.isCancel);
        dest.writeString(this.pCode);
    }

    @Override
    public String toString() {
        // isCancel is printed as its byte number, such as 0 or 1, not as true or false.
        return "title : " + this.title
                + " message : " + this.message
                + " positiveStr : " + this.positiveStr
                + " negativeStr : " + this.negativeStr
                + " type : "  + this.type
                + " isCancel : " + this.isCancel
                + " pCode : " + this.pCode;
    }
}

/*
 * Callback contract for server calls: a result code constant plus the response body or message
 * text.
 */
package com.cc.meeting.net;

public interface ServiceResponse {

    public static final int SERVICE_SUCCESS = 0;
    public static final int SERVICE_TIMEOUT = 1;
    public static final int SERVICE_ERROR = 2;
    public void onResponse(int resultCode, String json);
    
}

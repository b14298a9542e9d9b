/*
 * Callback a request reports to: the result on success, else an error message.
 */
package com.cc.meeting.net.retrofit.IInterface;

public interface IRequestResult<T> {
    void onSuccess(T t);
    void onError(String errorMsg);
}

/*
 * Integer error codes reported by the native layer. ThreadReader compares the last error with
 * C_NET_BREAK to decide that the connection is gone.
 */
package com.calvovex.adapter.jnipack.jniclass;

/**
 * 错误码
 */

public class JniErrCode {

    public static final int C_NO_ERROR = 0;    //成功
    public static final int C_NO_OBJNOINIT = 1;     //未创建对象
    public static final int C_INIT_ERROR = 2;       //对象初始化失败
    public static final int C_PARAM_ERROR = 3;      //连接参数错误
    public static final int C_NET_BREAK = 20;       //连接异常中断
}

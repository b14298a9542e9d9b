/*
 * Base login credentials (name, password, charset), with the charset defaulting to "utf-8" in the
 * constructor.
 */
package com.calvovex.adapter.sdkmanager;

public  class  LogInfo {
    public String 			m_sLogName;			//用户名
    public String 			m_sPwd;				//密码
    public String 			m_sCharSet;	 		//字符集
    public LogInfo()
    {
        m_sCharSet = "utf-8";
    }

    public  String getM_sLogName()
    {
    	return m_sLogName;
    }
}

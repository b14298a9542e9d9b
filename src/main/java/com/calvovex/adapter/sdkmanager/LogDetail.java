/*
 * Login details for a user that extend LogInfo's name, password and charset with ids, a session
 * id, timestamps, status values and first-login flags. SetArgc fills them from a key/value array.
 * is_login and is_have_sesid derive booleans from the status and the session id.
 */
package com.calvovex.adapter.sdkmanager;

import android.text.TextUtils;

import com.calvovex.adapter.roster.JDispParam;

//基本用户信息
public class LogDetail extends LogInfo {
    public String          	m_sUid ;			//用户账号
    public String          	m_sCid ;			//企业id
    public String          	m_sAuthsid ;		//认证会话id
    public long            	m_lCreateTime ;     //创建时间
    public long            	m_lUpdateTime ;     //更新时间
    public int              m_iStatus ;         //用户状态
    public int              m_iPresence ;       //用户在线状态
    public int              m_iAuthtype ;       //用户认证方式
    public  boolean         m_bLoginFirst;		//是否为首次
    public boolean         m_bDevFirst ;           //设备是否为首次
    /**
     * Sets the numeric fields to 0, which matches Java's defaults; the boolean flags stay false.
     */
    public LogDetail()
    {
        m_lCreateTime = 0;
        m_lUpdateTime = 0;
        m_iStatus = 0;
        m_iPresence = 0;
        m_iAuthtype = 0;
    }
    public boolean is_login()
    {
        // Any non-zero status counts as logged in, including negative values.
        return !(m_iStatus == 0);
    }
    //是否有session
    public boolean is_have_sesid()
    {
        // TextUtils.isEmpty treats both null and "" as having no session.
        return (!TextUtils.isEmpty(m_sAuthsid));
    }

    /**
     * Keys here are capitalised ("Uid", "Ct", …) and matched case-sensitively, unlike the
     * lowercase keys in the roster classes. Null entries are skipped, and "LogName" writes the
     * inherited m_sLogName. Always returns true.
     */
    public boolean SetArgc(JDispParam[] argc)
    {
        for (int i = 0; i < argc.length; i++) {
            if (argc[i] == null) {
                continue;
            }
            if ("Uid".equals(argc[i].sKey)) {
                m_sUid = argc[i].sValue;
            }
            else if ("Cid".equals(argc[i].sKey)) {
                m_sCid = argc[i].sValue;
            }
            else if ("LogName".equals(argc[i].sKey)) {
                m_sLogName = argc[i].sValue;
            }
            else if ("Aid".equals(argc[i].sKey)) {
                m_sAuthsid = argc[i].sValue;
            }
            else if ("Ct".equals(argc[i].sKey)) {
                m_lCreateTime = argc[i].lValue;
            }
            else if ("Ut".equals(argc[i].sKey)) {
                m_lUpdateTime = argc[i].lValue;
            }
            else if ("Status".equals(argc[i].sKey)) {
                m_iStatus = argc[i].iValue;
            }
            else if ("Presence".equals(argc[i].sKey)) {
                m_iPresence = argc[i].iValue;
            }
            else if ("AuthType".equals(argc[i].sKey)) {
                m_iAuthtype = argc[i].iValue;
            }
            else if ("LoginFirst".equals(argc[i].sKey)) {
                // Any non-zero iValue, for example 2 or -1, yields true.
                m_bLoginFirst = argc[i].iValue == 0 ? false : true;
            }
            else if("DevFirst".equals(argc[i].sKey)) {
                m_bDevFirst = argc[i].iValue == 0 ? false : true;
            }
        }
        return true;
    }
}

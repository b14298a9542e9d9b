/*
 * Static holder for server addresses and request paths. Five mutable base addresses are set once
 * at startup from config.properties; the constants are relative paths meant to be joined to a
 * base, plus one format string whose %s takes the host part. Two nested interfaces group the
 * conference type codes and the dialog tags.
 */
package com.cc.meeting.cache;

//程序相关配置
public class AppConfig {
    /**
     * Used with String.format, which puts a base address in place of %s; the trailing ? leaves
     * room for a query string.
     */
    public static final String MEETING_SCHEDULE_LINK = "%s/calweb/action/login/sadLoginOpt.do?";   //日程post 链接
    public static final String SAVE_FILE_APK_NAME = "cc_meeting.apk";
    public static final String SAVE_FILE_DIRECTORY = "cc_meeting";
    /**
     * These five are filled from config.properties in MeetingApplication.loadConfig and are null
     * if it could not be read.
     */
    public static String DOMAIN_ADDRESS;
    public static String SCHEDULE_ADDRESS;
    public static String UPDATE_FILE_URL;
    public static String ACCESS_NUMBER_URL;      //获得入会方式
    public static String LOCATION_URL;      //组织架构定位服务器

    /**
     * Each path below begins with a slash; the two organization contact paths also carry fixed cmd
     * and obj query parameters.
     */
    public static final String USER_UPDATE_APP_REQUEST = "/rest/server/clienVersion";  //获得最新更新文件
    public static final String USER_GET_VERIFY_CODE = "/rest/user/modPwdGetPin"; //获得手机验证码（重置密码|注册）
    public static final String USER_CHECK_VERIFYCODE_CELL_PHONE_REQUEST = "/rest/user/modPwdValidPin"; //验证手机验证码（重置密码|注册）
    public static final String USER_CHECK_VERIFYCODE_EMAIL_REQUEST = "/rest/user/modPwdGetEmailPin";
    public static final String USER_RESET_PASSWORD_REQUEST = "/rest/user/modPwd";   //重置登录密码
    public static final String USER_RESET_MEETING_PASSWORD_REQUEST = "/rest/user/resetPcode";   //设置成员会议密码
    public static final String ORGANIZATION_LOCATION_LOOKUP = "/login/location?cmd=lookup";   //获得公司节点和域名
    public static final String ORGANIZATION_AUTHENTICATION = "/login/ulogin?cmd=auth";    //登陆认证
    public static final String USER_QUICK_LOGIN = "/rest/user/quickLoginNet";   //登陆认证   region
    public static final String ORGANIZATION_CONTACT_DOWNLOAD = "/resource/userdata?cmd=download&obj=orgcontacts";   //公司联系客户端数据下载
    public static final String ORGANIZATION_CONTACT_UPDATE = "/resource/userdata?cmd=update&obj=orgcontacts";   //公司联系客户端数据上传
    public static final String USER_AUTHENTICATION = "/rest/server/login";  //用户登陆认证  region
    public static final String USER_LOAD_ACCESS_NUMBER = "/rest/conf/getConfInfo";  //用户登陆后获得拨入信息
    public static final String URL_SHORT_REQUEST = "/rest/confManage/getShortUrlBoning";  //获取短链
    /**
     * A bare file name, not a path.
     */
    public static final String SAVE_CACHE_CONTACT = "cache_contact.txt";
    public static final String USER_CONTACT_INVITER = "/rest/contact/inviter";
    public static final String USER_SELF_CONTACT_GROUP = "/rest/contact/getGroupByUserid";  //获取自定义联系人分组
    public static final String USER_SELF_CONTACT_PERSONS = "/rest/contact/getContactsByGroupId";  //获取自定义联系人



    /**
     * UPDATE_FILE_URL, ACCESS_NUMBER_URL and LOCATION_URL have setters only and are read through
     * their public fields.
     */
    public static void setDomainAddress(String address) {
        DOMAIN_ADDRESS = address;
    }

    public static String getDomainAddress() {
        return DOMAIN_ADDRESS;
    }

    public static void setMeetingScheduleUrl(String url) {
        SCHEDULE_ADDRESS = url;
    }

    public static String getMeetingScheduleUrl() {
        return SCHEDULE_ADDRESS;
    }

    public static void setUpdateFileUrl(String update_file_url) {
        UPDATE_FILE_URL = update_file_url;
    }

    public static void setAccessNumberUrl(String access_number_url) {
        ACCESS_NUMBER_URL = access_number_url;
    }

    public static void setLocationUrl(String location_url) {
        LOCATION_URL = location_url;
    }

    /**
     * MeetingApplication.confType starts at -1, outside these values, until it is set.
     */
    public interface ConfType {
        int TYPE_NET = 0;//网络
        int TYPE_TEL = 1;//电话
        int TYPE_VIDEO = 2;//视频
    }

    public interface AppDialog {
        String APP_DIALOG_LOGIN_SHORT_OFF = "APP_DIALOG_LOGIN_SHORT_OFF";//网络连接断开
        String APP_DIALOG_LOGIN_NO_NET = "APP_DIALOG_LOGIN_NO_NET"; //无网络链接
        /**
         * Its value drops the TYPE_ prefix used in the constant's name.
         */
        String TYPE_APP_DIALOG_LOGIN_ERROR = "APP_DIALOG_LOGIN_ERROR"; //登陆服务器返回错误
        String APP_DIALOG_MESSAGE_NAME = "APP_DIALOG_MESSAGE_NAME"; //移动版统一消息提示
    }

}

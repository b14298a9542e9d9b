/*
 * Keeps app settings in a preferences file named per account: the stored meeting account followed
 * by a fixed suffix. The file is chosen on the first call and kept for the life of the process, so
 * a later change of account does not switch it.
 */
package com.cc.meeting.cache;

public class AppCacheManager {
    private static final String NAME_CC_MEETING = "_NAME_CC_MEETING";
    private static final String TEST = "TEST";
    private static AppCacheManager instance;
    private static PreferencesObj preferences;

    private AppCacheManager() {

    }

    public static AppCacheManager getInstance() {
        if (instance == null || preferences == null) {
            synchronized (AppCacheManager.class) {
                if (instance == null || preferences == null) {
                    instance = new AppCacheManager();
                    preferences = new PreferencesObj(AccountManager.getInstance().getMeetingAccount() + NAME_CC_MEETING);
                }
            }
        }
        return instance;
    }

    public void setTest(String message) {
        preferences.putCache(TEST, message);
    }

    public String getTest() {
        return preferences.getCache(TEST);
    }
}

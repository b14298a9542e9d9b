package com.cc.meeting.utils;

/**
 * What the crash handler may ask of the application.
 */
public interface IAppController {
    /**
     * Called from the uncaught-exception handler on the crashing thread.
     */
    void restartApp();
}

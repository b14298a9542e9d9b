/*
 * Writes timestamped text lines and crash reports as files under a log folder on external storage,
 * and removes files older than one day. init closes any open stream, picks a new info file name
 * from the current time, deletes expired files and then initialises IL. write appends to that file
 * through one stream kept open between calls, so init must run first or writes are skipped. Each
 * crash report goes to its own file, which is written and closed at once.
 */
package com.cc.meeting.event;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.utils.DeviceTool;
import com.cc.meeting.utils.IL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import meeting.custom.cc.com.refreshwidget.utils.DeviceTools;

public class LogEvent {
    private static final String TAG = "LogEvent";
    private static final String LOG_INFO = "info_";
    private static final String LOG_CRASH = "crash_";
    private static final String LOG_END_WITHS = ".log";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
     */
    private static final long LOG_TIME_OUT = 24 * 60 * 60 * 1000;
    private static LogEvent instance;
    private static final String LOG_FOLDER = "Meeting_Log";

    private String path;
    /**
     * Opened lazily by the first write and reused after that. close releases it so that the next
     * write opens the current path.
     */
    private FileOutputStream out;

    private LogEvent() {

    }

    public static LogEvent getInstance() {
        if (instance == null) {
            synchronized (LogEvent.class) {
                if (instance == null) {
                    instance = new LogEvent();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Closing first matters: the open stream still points at the previous file, and write
        // opens a new one only when out is null.
        close();
        initLogInfoPath();
        deleteFiles();
        IL.init();
    }

    /**
     * Init log file
     */
    public void initLogInfoPath() {
        path = getLogInfoPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name embeds the time to the second, and deleteFiles later parses it back to
            // judge the file's age. Two inits in the same second reuse one name, and the stream
            // appends to it.
            path = path + File.separator + LOG_INFO + DeviceTools.format(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss") + LOG_END_WITHS;
        } else {
            // Without external storage, path stays null and every later write is skipped.
            Toast.makeText(MeetingApplication.getAppContext(), MeetingApplication.getAppContext().getString(R.string.cc_meeting_no_sd_error_tips), Toast.LENGTH_LONG).show();
        }
    }

    public void write(String text) {
        if (!TextUtils.isEmpty(path)) {
            // Each line gets a month-day hour:minute prefix and a trailing newline.
            String time = DeviceTools.format(System.currentTimeMillis(), "MM-dd HH:mm");
            String msg = time + "  " + text;
            write(path, msg + '\n', true);
        }
    }

    /**
     * Crash
     *
     * @param content Error log data
     */
    public void writeCrashInfo(String content) {
        String crashPath = getLogInfoPath();
        if (!TextUtils.isEmpty(crashPath)) {
            File file = new File(crashPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Each call creates a crash_ file named by the current second. The stream is opened
            // without append, so a second crash in the same second replaces the first.
            crashPath = crashPath + File.separator + LOG_CRASH + DeviceTools.format(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss") + LOG_END_WITHS;
            try {
                FileOutputStream fio = new FileOutputStream(new File(crashPath));
                try {
                    fio.write(content.getBytes());
                    fio.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fio.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(MeetingApplication.getAppContext(), MeetingApplication.getAppContext().getString(R.string.cc_meeting_no_sd_error_tips), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Log folder on the sd card
     *
     * @return log folder path, or null when no sd card is mounted
     */
    public String getLogInfoPath() {
        //1. device have sd card
        boolean haveSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        //2. sd card path
        String sdPath = "/mnt/sdcard";
        // A null result means no mounted external storage, and every caller treats that as having
        // no log folder.
        if (!haveSdCard || TextUtils.isEmpty(sdPath)) {
            return null;
        }
        //3. set path
        return sdPath + File.separator + LOG_FOLDER;
    }

    /**
     * Delete log file
     */
    public void deleteFiles() {
        String directoryPath = getLogInfoPath();
        if (!TextUtils.isEmpty(directoryPath)) {
            File directory = new File(directoryPath);
            File[] files = directory.listFiles();
            if (null == files) {
                return;
            }
            for (File file : files) {
                String name = file.getName();
                if (!TextUtils.isEmpty(name)) {
                    // Names without the info_ prefix are checked against crash_. Files with
                    // neither prefix are left alone, because the helper finds no prefix and
                    // returns.
                    if (name.startsWith(LOG_INFO)) {
                        deleteFileFromStartWiths(file, name, LOG_INFO);
                    } else {
                        deleteFileFromStartWiths(file, name, LOG_CRASH);
                    }
                }
            }
        }
    }

    /**
     * Help methods
     *
     * @param file          file
     * @param name          file name
     * @param startWithName Start with flag
     */
    private void deleteFileFromStartWiths(File file, String name, String startWithName) {
        try {
            int indexofInfo = name.indexOf(startWithName);
            if (indexofInfo == -1) {
                return;
            }
            // The text between the prefix and the last ".log" is the timestamp in
            // yyyy_MM_dd_HH_mm_ss form. A name without ".log", or with a time that cannot be
            // parsed, throws; the exception is caught below and the file is kept.
            String timeStr = name.substring(startWithName.length(), name.lastIndexOf(LOG_END_WITHS));
            long million = DeviceTool.getDate2Million(timeStr, "yyyy_MM_dd_HH_mm_ss");
            IL.i(TAG, "delete timeStr : " + timeStr + " millis : " + million);
            // A file is removed once the time in its name is more than 86,400,000 ms (one day)
            // before now.
            if ((System.currentTimeMillis() - million) > LOG_TIME_OUT) {
                file.delete();
                IL.i(TAG, "Delete File Time out...");
            }
        } catch (Exception e) {

        }
    }

    private void write(String path, String msg, boolean append) {
        try {
            // Once open, out stays bound to the first path it was opened with; later calls write
            // there whatever path they pass.
            if (out == null)
                out = new FileOutputStream(new File(path), append);
            out.write(msg.getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void close() {
        if (out != null) {
            try {
                out.close();
                // out is cleared only when close succeeds; if close throws, the old stream stays
                // set.
                out = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

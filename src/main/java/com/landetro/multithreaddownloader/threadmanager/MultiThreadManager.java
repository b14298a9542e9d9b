/*
 * Downloads one URL with threadNum threads into a file named after the URL's last segment. The
 * constructor gets the length from the server and reloads saved per-thread progress only when
 * there is one entry per thread and the file exists. downloader then preallocates the file, starts
 * a LoadThread for each equal byte block and polls every 100 ms. On each poll it saves the shared
 * threadData map and reports the total, until every thread has ended. The threads write the map
 * concurrently, and setExit makes them stop after their current read.
 */
package com.landetro.multithreaddownloader.threadmanager;

import android.content.Context;

import com.landetro.multithreaddownloader.daservice.DownDatabaseService;
import com.landetro.multithreaddownloader.inface.IDownProgressing;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads one file with several threads, each fetching its own byte range into the same file.
 * Each thread's progress is saved, so a stopped download resumes where every thread was.
 */
public class MultiThreadManager {
    private final int threadNum;
    private final String url;
    private final File saveFile;
    private final DownDatabaseService service;
    /**
     * Keys are thread ids 1 to threadNum. Each value counts the bytes written from the start of
     * that thread's block.
     */
    private final Map<Integer, Long> threadData = new ConcurrentHashMap<>();
    private long fileLen;
    private volatile boolean exit;

    public MultiThreadManager(int threadNum, String url, File saveDir, Context context) throws Exception {
        this.threadNum = threadNum;
        this.url = url;
        this.service = new DownDatabaseService(context);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        if (conn.getResponseCode() != 200) {
            throw new RuntimeException("server answered " + conn.getResponseCode());
        }
        fileLen = conn.getContentLength();
        conn.disconnect();
        // getContentLength gives -1 when the server sends no length, so such a download is refused
        // here.
        if (fileLen <= 0) {
            throw new RuntimeException("unknown file length");
        }
        saveFile = new File(saveDir, url.substring(url.lastIndexOf('/') + 1));
        Map<Integer, Long> saved = service.getDownLoadedLen(url);
        // Saved rows for a different thread count, say 3 with threadNum 4, belong to other block
        // boundaries. They are ignored and the download starts over.
        if (saved.size() == threadNum && saveFile.exists()) {
            threadData.putAll(saved);
        }
    }

    public void downloader(IDownProgressing progressing) throws Exception {
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        file.setLength(fileLen);
        file.close();
        if (threadData.isEmpty()) {
            service.delete(url);
            for (int i = 1; i <= threadNum; i++) {
                threadData.put(i, 0L);
            }
            service.setData(url, threadData);
        }
        // Ceiling division: 10 bytes over 3 threads gives blocks of 4, so the ranges are 0-3, 4-7
        // and 8-9.
        long block = (fileLen + threadNum - 1) / threadNum;
        Thread[] threads = new Thread[threadNum];
        for (int i = 1; i <= threadNum; i++) {
            threads[i - 1] = new LoadThread(i, block);
            threads[i - 1].start();
        }
        boolean running = true;
        while (running) {
            Thread.sleep(100);
            running = false;
            for (Thread t : threads) {
                running |= t.isAlive();
            }
            service.update(url, threadData);
            progressing.setDownLoaderNum((int) getDownedLen());
        }
        // Only a complete download clears its rows. After setExit or a failed thread, the rows
        // stay for resuming.
        if (getDownedLen() >= fileLen) {
            service.delete(url);
        }
    }

    public long getDownedLen() {
        long sum = 0;
        for (long len : threadData.values()) {
            sum += len;
        }
        return sum;
    }

    public long getFileLen() {
        return fileLen;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    /** Fetches range [start, end] of thread threadId, from where it stopped last. */
    private class LoadThread extends Thread {
        private final int threadId;
        private final long start;
        private final long end;

        LoadThread(int threadId, long block) {
            this.threadId = threadId;
            this.start = block * (threadId - 1);
            this.end = Math.min(fileLen, block * threadId) - 1;
        }

        @Override
        public void run() {
            long done = threadData.get(threadId);
            // A finished block needs no request, and neither does an empty one. For example, 9
            // bytes over 4 threads gives a block of 3, so thread 4 has start 9 and end 8.
            if (start + done > end) {
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestProperty("Range", "bytes=" + (start + done) + "-" + end);
                InputStream in = conn.getInputStream();
                // In "rwd" mode each write reaches storage before done counts it, so saved
                // progress does not cover bytes that are not on disk.
                RandomAccessFile file = new RandomAccessFile(saveFile, "rwd");
                file.seek(start + done);
                byte[] buffer = new byte[8192];
                int len;
                while (!exit && (len = in.read(buffer)) != -1) {
                    file.write(buffer, 0, len);
                    done += len;
                    threadData.put(threadId, done);
                }
                file.close();
                in.close();
                conn.disconnect();
            } catch (Exception e) {
                // A failure ends only this thread. Its count stays where it stopped, so the total
                // falls short and the rows survive for a later resume.
                e.printStackTrace();
            }
        }
    }
}

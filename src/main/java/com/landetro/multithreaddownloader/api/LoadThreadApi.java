/*
 * Runs a MultiThreadManager download on its own thread, so callers construct it with the thread
 * count, URL, save folder, context and progress callback, then call start(). Progress is reported
 * only through the callback. Any exception is printed and goes no further than this thread.
 */
package com.landetro.multithreaddownloader.api;

import android.content.Context;

import com.landetro.multithreaddownloader.inface.IDownProgressing;
import com.landetro.multithreaddownloader.threadmanager.MultiThreadManager;

import java.io.File;

public class LoadThreadApi extends Thread{
	private MultiThreadManager mManager;
	private String downPath;// 下载路径
	private File saveDir;// 保存路径
	private IDownProgressing mInterfaceProgress;
	private Context context;
	private int threadNum;// 下载线程数

	public LoadThreadApi(int threadCount, String path, File saveFolder,
			Context applicationContext, IDownProgressing mIProgressing) {
		threadNum = threadCount;
		downPath = path;
		saveDir = saveFolder;
		context = applicationContext;
		mInterfaceProgress = mIProgressing;
	}

	@Override
	public void run() {
		downloader();
	}

	/*
	 * 在多线程管理器里开辟多条线程进行下载
	 */
	private void downloader() {
		try {
			mManager = new MultiThreadManager(threadNum, downPath,
					saveDir, context);
			// Progress goes straight to the caller's callback, on whatever thread the manager
			// calls it from.
			mManager.downloader(mInterfaceProgress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Runs a download of the URL typed by the user into the external storage directory, split across
 * three threads, and shows its progress. The start button builds a Task and runs it on a new
 * thread. Task creates a MultiThreadManager and passes it a callback that posts PROGRESS messages
 * to the handler. The handler then reads the manager's counts on the UI thread to set the bar and
 * the percentage text. Stop, and leaving the activity, call exit(), which reaches the manager
 * through the current Task and sets its exit flag.
 */
package com.landetro.multithreaddownloader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meeting.R;
import com.landetro.multithreaddownloader.inface.IDownProgressing;
import com.landetro.multithreaddownloader.threadmanager.MultiThreadManager;

import java.io.File;

public class MainActivity extends Activity {
	private EditText loaderPath;
	private Button start, stop;
	private ProgressBar progressBar;
	private TextView progressNum;
	private final int THREADNUM = 3;
	/**
	 * Created by Task on the worker thread and read by the handler on the UI thread; it is null
	 * until a download has started.
	 */
	private MultiThreadManager manager;
	private Task task;
	
	/**
	 * Message codes for handler; FAILURE tells the user that the download failed.
	 */
	private final static int PROGRESS = 0; //进度条界面更新
	/**
	 * Sent by Task when building or running the manager throws.
	 */
	private final static int FAILURE = 1; //网络连接失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cc_layout_downloader_activity);
		
		init();
		setListener();
	}

	private void setListener() {
		start.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){

				// The file is saved under the external storage root, so a task starts only when
				// that storage is mounted; otherwise a toast is shown.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File saveDir = Environment
							.getExternalStorageDirectory();
					// Each tap replaces task, so exit() reaches only the most recent download.
					task = new Task(saveDir, loaderPath.getText().toString());
					new Thread(task).start();
				} else {
					Toast.makeText(MainActivity.this, "无SD卡",
							Toast.LENGTH_SHORT).show();
				}
				start.setClickable(false);
				stop.setClickable(true);
			}
		});
		
		stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// exit() does no more than set the current manager's exit flag.
				exit();
				start.setClickable(true);
				stop.setClickable(true);
			}
		});
	}

	private void init() {
		loaderPath = (EditText) findViewById(R.id.download_path);
		start = (Button) findViewById(R.id.download_start);
		stop = (Button) findViewById(R.id.download_stop);
		progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
		progressNum = (TextView) findViewById(R.id.download_progress_num);
		progressBar.setMax(100);
	}
	
	/**
	 * 系统主UI线程，用于更新进度条等ui界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case PROGRESS:
			{
				//更新ui界面，显示下载百分比
				float scale = (float) manager.getDownedLen() / manager.getFileLen() * 100.0f;
				progressBar.setProgress((int) scale);
				progressNum.setText((int)scale+"%");
				// Completion is detected from the ratio alone: 2048 of 2048 gives 100 and shows
				// the toast.
				if (scale>=100) {
					Toast.makeText(MainActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
				}
			}
			break;

			case FAILURE:
				Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 启动线程开始下载
	 */
	private class Task implements Runnable
	{
		private File saveDir;
		private String path;
		
		public Task(File saveDir,String path) 
		{
			this.saveDir = saveDir;
			this.path = path;
			System.out.println("MainActivity.Task.Task()下载路径="+path);
		}
		
		public void exit()
		{
			// This has an effect only once run() has assigned manager; a stop before that point
			// sets nothing.
			if (manager != null) {
				manager.setExit(true);
			}
		}
		
		@Override
		public void run() 
		{
			try{
				// The manager is built here, off the UI thread, and stored in the activity field
				// that the handler reads.
				manager = new MultiThreadManager(THREADNUM, path, saveDir, MainActivity.this);
				progressBar.setMax(100);
				manager.downloader(new IDownProgressing() {
					
					@Override
					public void setDownLoaderNum(int fileloadednum) {
						Message msg = new Message();
						msg.what=PROGRESS;
						// The count travels in msg.obj, but the handler ignores it and recomputes
						// the percentage from manager.
						msg.obj=fileloadednum;
						handler.sendMessage(msg);
					}
				});
			}catch(Exception e)
			{
				e.printStackTrace();
				// obtainMessage reuses a pooled Message; the handler shows a failure toast on the
				// UI thread.
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}
	
	private void exit()
	{
		if (task != null) {
			task.exit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the activity sets the exit flag on the current download.
		exit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}

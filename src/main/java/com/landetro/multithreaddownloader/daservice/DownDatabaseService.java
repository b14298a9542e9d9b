/*
 * Stores how many bytes each download thread has fetched, as rows in fileloadertable keyed by
 * download path and thread id. getDownLoadedLen reads them into a threadId-to-length map, setData
 * inserts one row per map entry, update rewrites the lengths of existing rows, and delete removes
 * every row for a path. Every method opens the database and closes it before returning.
 */
package com.landetro.multithreaddownloader.daservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landetro.multithreaddownloader.db.DownDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 对数据库的操作，比如更新下载长度，查询fileloadertable表中的数据
 */
public class DownDatabaseService 
{
	private DownDatabase downDatabase;
	
	public DownDatabaseService(Context context) 
	{
		downDatabase = new DownDatabase(context);
	}
	
	/**
	 * 查询fileloadertable表中的数据，获取已经下载的长度
	 * @param path 下载路径
	 * @return 各线程已经下载的长度
	 */
	public HashMap<Integer, Long> getDownLoadedLen(String path) 
	{
		SQLiteDatabase sqLiteDatabase = downDatabase.getReadableDatabase();
		// Every row for this path is read; an unknown path yields an empty map.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from fileloadertable where downpath=?", new String[]{path});
		HashMap<Integer, Long> hashMaps=new HashMap<Integer, Long>();
		System.out.println("DownDatabaseService.getDownLoadedLen()"+
				"cursor的数量="+cursor.getCount());
		if(cursor!=null)//游标可用
		{  
			int threadId_id= cursor.getColumnIndexOrThrow("threadId");// 获得列标
			int downedlen_id=cursor.getColumnIndexOrThrow("downedlen");
			while(cursor.moveToNext())//直接输出到下一条记录位置
			{  
			// Keyed by threadId; if two rows share an id, the later one overwrites the earlier.
			hashMaps.put(cursor.getInt(threadId_id), cursor.getLong(downedlen_id));	 
			System.out.println("已经下载的数据："+cursor.getInt(threadId_id)+"=="+cursor.getInt(downedlen_id));
			//将已经下载的数据封装到hashMaps，并读出来给程序使用
			} 
			cursor.close(); 
		}   			
	    	sqLiteDatabase.close();
		return hashMaps;
	}
	
	/**
	 * 保存下载的各个线程长度到fileloadertable
	 * @param path 下载路径
	 * @param hashMaps 已经下载的数据
	 */
	public void setData(String path,Map<Integer, Long> hashMaps)
	{
		SQLiteDatabase sqLiteDatabase = downDatabase.getWritableDatabase();
		// All inserts commit together; if any throws, setTransactionSuccessful is skipped and
		// endTransaction rolls every insert back.
		sqLiteDatabase.beginTransaction();//事务处理
		Set<Map.Entry<Integer, Long>> entries=hashMaps.entrySet();
		try {
			for (Map.Entry<Integer, Long> entry:entries) 
			{
				ContentValues contentValues = new ContentValues();
				contentValues.put("threadId", entry.getKey());
				contentValues.put("downedlen", entry.getValue());
				contentValues.put("downpath", path);
				// The "_id" argument matters only for empty values, which never occur here since
				// three columns are always put.
				sqLiteDatabase.insert("fileloadertable", "_id", contentValues);
			}		
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
		}finally{
		sqLiteDatabase.endTransaction();//关闭事务
		}
		sqLiteDatabase.close();		
	}
	
	/**
	 * 更新数据库中的下载信息
	 * @param path 文件的下载路径
	 * @param hashMap 文件的当前的下载长度
	 */
	public void update(String path,Map<Integer, Long> hashMap) 
	{//重新设置下载位置  
		SQLiteDatabase sqLiteDatabase = downDatabase.getWritableDatabase();
		sqLiteDatabase.beginTransaction();//事务处理
		try{
			for (Map.Entry<Integer, Long> entry : hashMap.entrySet()) 
			{
				// Only rows already inserted for this path and threadId change, so an entry with
				// no row updates nothing; setData must run first for a path.
				sqLiteDatabase.execSQL(
						"update fileloadertable set downedlen=? where threadId=?" +
						" and downpath=?", 
						new String[]{entry.getValue()+"", entry.getKey()+"", path});  
				System.out.println("DownDatabaseService.update()设置每条线程下载长度="+
						entry.getKey()+":"+entry.getValue());
			}  
			sqLiteDatabase.setTransactionSuccessful();
		}catch (Exception e) {
		}finally
		{
			sqLiteDatabase.endTransaction();//关闭事务
		}
		
		sqLiteDatabase.close();
	}
	
	/**
	 * 删除数据库中该路径下的相关数据信息
	 * @param path 文件的下载路径
	 */
	public void delete(String path) 
	{
		SQLiteDatabase sqLiteDatabase =downDatabase.getWritableDatabase(); 
		// Removes the rows of every thread for this path at once.
		sqLiteDatabase.execSQL("delete from fileloadertable where downpath=?", new String[] { path });  
		sqLiteDatabase.close();  
	}
	
	
}

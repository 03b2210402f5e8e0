/*
 * Records per-video progress for courses made of several videos, in nodeProgressTable, keyed by
 * videoID plus the value stored in the videoName column. addNodeProgress always inserts a new row,
 * and updateNodeProgress only changes rows that already exist. A -1 from findNodeProgress is
 * therefore the way to tell which of the two applies.
 */
package com.jy365.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jy365.application.MyApplication;

public class NodeProgressDao {
	 String nodeProgress="create table nodeProgressTable"
								            + "(_id integer primary key autoincrement,"
								            + "userId varchar(50),"
								            + "CourseListInfo varchar(50),"
								            + "videoName varchar(50),"
								            + "videoID varchar(50),"
								            + "progress varchar(50))";
	
	private BaseDBHelper helper;
	public NodeProgressDao(Context context){
		if(MyApplication.myUser != null && MyApplication.myUser.getUserID() != null){
			this.helper = new BaseDBHelper(context, MyApplication.myUser.getUserID());
		}
	}
	
	
	
	 /**
	   *添加进度
	   */
	  public void addNodeProgress(String userId,String courseListInfo,String courseNumber,String videoID,int progress) {
	    // 获得SQLiteDatabase实例对象
	    if(helper!=null){
	  	  SQLiteDatabase db= helper.getWritableDatabase();
	  	 db.beginTransaction();
	   // 插入数据
	        ContentValues values = new ContentValues();
	    try
	    {
	        values.put("userId", userId);
	        values.put("CourseListInfo", courseListInfo);
	        // The courseNumber argument goes into the videoName column, and the find and update
	        // methods match it against that same column.
	        values.put("videoName", courseNumber);
	        values.put("videoID", videoID);
	        // The int lands in a text column; findNodeProgress converts it back with getInt.
	        values.put("progress", progress);

	        db.insert(
	        		BaseDBHelper.NODEPROGRESS_TABLE,  //表名
	                null,  //插入记录不允许为空时，设置该字段的值为null
	                values);
	        db.setTransactionSuccessful();
	        // The transaction is marked successful and ended inside the try, which commits the row
	        // before the finally closes the database.
	        db.endTransaction();
	    }catch(Exception e)
		{
			e.printStackTrace();
		}finally {
	    	if (db!=null){
				db.close();
			}
		}
	    	
	     Log.e("添加node视频进度", videoID+":"+progress); 
	  }
	  }
	  
	  
	  
	  /*
	    返回node视频课程下载进度
	    */
	  public int findNodeProgress(String courseNumber,String videoID) {
		  // -1 means no stored progress, whether because there is no helper or because no row
		  // matched.
		  int progress = -1; 
	    if(helper ==null){
	    	progress = -1;
	    }else{
	    	SQLiteDatabase db = helper.getReadableDatabase();
		    
		    Cursor cursor = null;
		    try{
		    	   cursor = db.query(
			    		BaseDBHelper.NODEPROGRESS_TABLE, new String[] {"progress"}, 
			    	          "videoID= ? and videoName=?", new String[] {videoID,courseNumber}, null, null, null);
		    // When several rows share the same videoID and videoName, the loop keeps the last
		    // row's value.
		    while (cursor.moveToNext()) {
		      progress = cursor.getInt(0); 
		    }
		    }catch(Exception e){
				e.printStackTrace();
		    }finally {
				db.close();
				if (cursor!=null){
					cursor.close();
				}
		    }
		    Log.e("查询node视频进度","videoID"+videoID+":progress"+progress); 
	    }
	    
	    return progress;
	    
	  }

	  
	  
	public void updateNodeProgress(String courseNumber,String videoID,int newProgress){
		if (helper!=null){
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			try{
				values.put("progress", newProgress);
				// Every row matching the pair gets the new progress; if none exist, nothing is
				// written and no exception results.
				db.update(BaseDBHelper.NODEPROGRESS_TABLE, values, "videoID=? and videoName=? ", new String[]{videoID,courseNumber});
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				db.close();
			}
			Log.e("更新单视频进度",videoID+":"+newProgress);
		}
		
	}
	
}

/*
 * Keeps playback progress for single-video courses in nstdcProgressTable. Each row holds a
 * Course_Number, a progress int, an uptime string and an isOffline flag. addNstdcProgress inserts
 * a row and updateProgress rewrites the rows for a course number. findCourseNum and
 * deleteofflineInfo select or remove rows by flag value, so rows saved under one flag can be
 * gathered and then cleared together. Progress goes in as an int and is read back with getInt.
 */
package com.jy365.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jy365.application.MyApplication;

import java.util.HashMap;

public class NstdcProgressDao {
				 String nstdcProgress="create table nstdcProgressTable"
											            + "(_id integer primary key autoincrement,"
											            + "userId varchar(50), "
											            + "Course_Number varchar(50)，"
											            +"progress varchar(50)，"
											            +"uptime varchar(50)，"
											            + "isOffline varchar(50))";
	
	private BaseDBHelper helper;
public NstdcProgressDao(Context context){
	if(MyApplication.myUser != null && MyApplication.myUser.getUserID() != null){
		this.helper = new BaseDBHelper(context, MyApplication.myUser.getUserID());
	}
}



 /**
   *添加进度
   */
  public void addNstdcProgress(String userId,String Course_Number,int progress,String uptime,String isOffline) {
    // 获得SQLiteDatabase实例对象
    if(helper!=null){
	  	  SQLiteDatabase db= helper.getWritableDatabase();
	  	 // The insert runs in a transaction; endTransaction in the finally commits only when
	  	 // setTransactionSuccessful was reached.
	  	 db.beginTransaction();
	      try
	        {
	    // 插入数据
	        ContentValues values = new ContentValues();
	        values.put("userId", userId);
	        values.put("Course_Number", Course_Number);
	        values.put("progress", progress);
	        values.put("uptime", uptime);
	        values.put("isOffline", isOffline);

	        db.insert(
	        		BaseDBHelper.NSTDCPROGRESS_TABLE,  //表名
	                null,  //插入记录不允许为空时，设置该字段的值为null
	                values);
	        db.setTransactionSuccessful();
	    	 Log.e("添加单视频进度", Course_Number+":"+progress+":"+uptime+":"+isOffline); 
	        }finally
	        {
	          // 结束事务
	          db.endTransaction();
	        }
	  
	    db.close();
	     Log.e("insertVedioProgress", ""); 
  }
  }
  
  /**
   * 从数据库删除信息
   * 
   * @param courseId
   */
  public void deleteProgressByCourseNumber(String courseId) {
    SQLiteDatabase db = helper.getWritableDatabase();
    db.delete(BaseDBHelper.NSTDCPROGRESS_TABLE, "Course_Number=?",
        new String[] { courseId });
    db.close();
  }

  /**
   * Returns a map from course number to uptime for every row with the given flag.
   */
  public HashMap<String, String> findCourseNum(String isOffline) {
	  HashMap<String,String>nstdcCourseMap = null;
	  if(helper !=null){
		  // The map is null rather than empty when no user was set. If a course number appears in
		  // two rows, the map keeps the uptime of the row read last.
		  nstdcCourseMap =  new HashMap<String,String>();
		  SQLiteDatabase db = helper.getReadableDatabase();  
		    
		    Cursor cursor = db.query(
		    		BaseDBHelper.NSTDCPROGRESS_TABLE, new String[] {"Course_Number","uptime"}, 
		          "isOffline=?", new String[] {isOffline}, null, null, null);
		    while (cursor.moveToNext()) {
		      String Course_Number = cursor.getString(0); 
		      String uptime = cursor.getString(1); 
              nstdcCourseMap.put(Course_Number, uptime);
		    }
		    db.close();
		    cursor.close();	  
		  
		      
	  }
	  return nstdcCourseMap;

  }
	/*
	    返回单视频课程进度
	    */
  public int findProgress(String Course_Number) {
    // -1 signals no record, both when there is no helper and when the course number has no row.
    int progress = -1; 
    if(helper ==null){
    	progress = -1;
    }else{
    	SQLiteDatabase db = helper.getReadableDatabase();
	    
	    Cursor cursor = db.query(
	    		BaseDBHelper.NSTDCPROGRESS_TABLE, new String[] {"progress"}, 
	          "Course_Number=?", new String[] {Course_Number}, null, null, null);
	    // Only the first matching row is read, even if the course number appears more than once.
	    if (cursor.moveToNext()) {
	      progress = cursor.getInt(0); 
	    }
	    db.close();
	    cursor.close();
	    Log.e("查询单视频进度",Course_Number+":"+progress); 
    }
    
    return progress;
    
  }
  /*
   更新单视频课程进度
  */
  public void updateProgress(String Course_Number,int newProgress,String uptime,String isOffline) {
	  if(helper !=null){
		  SQLiteDatabase db = helper.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("progress", newProgress);
		    values.put("uptime", uptime);
		    values.put("isOffline", isOffline);

		   // Matches on Course_Number only, so every row for that number receives the same
		   // progress, uptime and flag. If there is no row, nothing is inserted.
		   db.update(BaseDBHelper.NSTDCPROGRESS_TABLE,
		        values,
		        "Course_Number=?",
		        new String[] { Course_Number });
		   db.close();
		   Log.e("更新单视频进度",Course_Number+":"+newProgress+":"+uptime+":"+isOffline);
 
	  }
  
   }


/*
删除指定离线状态的进度信息
 */
public void deleteofflineInfo(String isOffline){
	if(helper!=null){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes all rows whose isOffline equals the argument, across all courses.
		db.delete(BaseDBHelper.NSTDCPROGRESS_TABLE,"isOffline=?",new String[]{isOffline});
		Log.e("单视频deleteofflineInfo","");
		db.close();
	}
	
}
  
}

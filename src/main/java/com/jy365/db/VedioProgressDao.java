/*
 * Saves study progress for courses with several videos in progressTable. Each row holds the node
 * position, a Gson-serialized UserStudyInfoList, the serialized node list and an offline flag for
 * a course ID. insertVedioProgress adds a row, updateVedioProgress overwrites the row for a course
 * ID, and isExite tells which of the two applies. The find methods read back the study data by
 * course ID, the position by course name, or the name, ID and raw study JSON of each row with a
 * given flag. When no user ID was available at construction, lookups return null, false or -1.
 */
package com.jy365.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.jy365.application.MyApplication;
import com.jy365.bean.Node;
import com.jy365.bean.UserStudyInfoList;

import java.util.ArrayList;
import java.util.List;

public class VedioProgressDao {
	 String sqlProgressInfo = "create table progressTable"
											+"(_id integer primary key autoincrement,"
											+"userId varchar(50), "
											+"courseName varchar(50), "	
											+"nodePosition varchar(200), "	
											+"userStudyDataInfo varchar(200),"
											+"nodeList varchar(50), "
											+ "isOffline varchar(50) )";
	
	private BaseDBHelper helper;
	
	public VedioProgressDao(Context context){
		if(MyApplication.myUser !=null&&MyApplication.myUser.getUserID()!=null){
			this.helper = new BaseDBHelper(context,MyApplication.myUser.getUserID());
		}
	}
	  public  void insertVedioProgress(String userId,String courseName,String courseID,int nodePositon,UserStudyInfoList userStudyDataInfo,List<Node> nodeList,String isOffline){
		  Gson gson=new Gson();
		  // Gson's toJson turns a null object into the text "null", which findCourseInfo later
		  // parses back to null.
		  String s=gson.toJson(userStudyDataInfo);
		  String nodelist=gson.toJson(nodeList);
		  if(helper!=null){
			  SQLiteDatabase db=helper.getWritableDatabase();
				  //开启事务
				  db.beginTransaction();
				  try{
					  ContentValues values=new ContentValues();
					  values.put(BaseDBHelper.USER_ID, userId);
					  values.put(BaseDBHelper.COURSE_NAME, courseName);
					  values.put("courseID", courseID);
					  // The int position is stored in a text column, and findPosition reads it
					  // back with getInt.
					  values.put("nodePosition", nodePositon);
					  values.put("userStudyDataInfo", s);
					  values.put("nodeList", nodelist);
					  values.put("isOffline", isOffline);
					  // The table does not make courseID unique, so inserting twice for one course
					  // gives two rows, and a later update changes both.
					  db.insert(BaseDBHelper.PROGRESS_TABLE, null,values);
					  db.setTransactionSuccessful();
						Log.e("insertVedioProgress", courseID+":"+s+"::"+isOffline);
					  
				  }finally{
					  //结束事务
					  db.endTransaction();
				  }
				  db.close();
				  
			  }
		  }
	  
	  /*
	  更新多视频课程的进度信息
	  */
	  public void updateVedioProgress(String courseName,String courseID,int nodePositon,UserStudyInfoList userStudyDataInfo,List<Node> nodeList,String isOffline){
		  Gson gson=new Gson();
		  String s=gson.toJson(userStudyDataInfo);
		  String nodelist=gson.toJson(nodeList);
		  if (helper!=null){
			  SQLiteDatabase db=helper.getWritableDatabase();
			  //开启事务
			  db.beginTransaction();
			  try{
				  ContentValues values=new ContentValues();
				  values.put("nodePosition",nodePositon);
			  	  values.put(BaseDBHelper.COURSE_NAME, courseName);
				  values.put("userStudyDataInfo",s);
				  values.put("nodeList",nodelist);
				  values.put("isOffline", isOffline);
				  // Only rows with a matching courseID change. courseName is rewritten as well, so
				  // findPosition, which searches by name, sees the new name.
				  db.update(BaseDBHelper.PROGRESS_TABLE, values, "courseID=?", new String[]{courseID});
				  db.setTransactionSuccessful();
				  Log.e("updateVedioProgress",courseID+":"+s+":"+isOffline);
				  
			  }finally{
				  //结束事务
				  db.endTransaction();
			  }
			  db.close();
			  
		  }
	  }


/*
删除指定离线状态的进度信息
 */
public void deleteofflineInfo(String isOffline){
	if(helper!=null){
		SQLiteDatabase db = helper.getWritableDatabase();
		// The number of rows deleted is logged.
		int delete = db.delete(BaseDBHelper.PROGRESS_TABLE,"isOffline=?",new String[]{isOffline});
		Log.e("多视频delete",""+delete);
		db.close();
	}
	
}

	  
	  /**
	   * 从数据库删除信息
	   * 
	   * @param courseId
	   */
	  public void deleteProgressByCourseId(String courseId) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    // SQLite column names are case-insensitive, so "courseId" here matches the courseID
	    // column.
	    db.delete(BaseDBHelper.PROGRESS_TABLE, "courseId=?",
	        new String[] { courseId });
	    db.close();
	  }

      /*
      根据courseID查询数据库，没有返回false
       */
      public boolean isExite(String courseID){
        boolean f=false;
        if(helper==null){
            f=false;
        }else{
            SQLiteDatabase db=helper.getReadableDatabase();
            Cursor cursor=db.query(BaseDBHelper.PROGRESS_TABLE,new String[]{"userId"},"courseID=?",
                    new String[]{courseID},null,null,null);
            // f becomes true only when a row exists and its userId is not null; a row saved with a
            // null userId counts as absent.
            if(cursor.moveToNext()){
                String userId= cursor.getString(0);
                if(userId!=null){
                    f=true;
                }
            }
            db.close();
            cursor.close();
        }
        return f;
        
      }
	  

	public  UserStudyInfoList findCourseInfo(String courseId) {
		String courseinfo="";
		if(helper==null){
			return null;
		}else{
			SQLiteDatabase db=helper.getReadableDatabase();
			Cursor cursor=null;
			try{

				// Any query or parse exception is printed, and the method falls through to the
				// final return of null.
				cursor=db.query(BaseDBHelper.PROGRESS_TABLE, new String[]{"userStudyDataInfo"},  "courseId=?", new String[]{courseId}, null, null, null);
				if (cursor.moveToNext()) {
					courseinfo = cursor.getString(0);
				}
				Gson gson=new Gson();
				// Returning inside the try still runs the finally, so the database and cursor are
				// closed before the value reaches the caller.
				return gson.fromJson(courseinfo, UserStudyInfoList.class);
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				db.close();
				if (cursor!=null)
					cursor.close();
			}
		}
		return null;

	}
	/*
	  返回指定离线状态的课程列表
	 */
	public ArrayList<List<String>>  findCourselist(String isOffline){
		// Each entry is a three-element list of name, ID and study JSON, in that order. The outer
		// list is empty when nothing matches or the query fails, and null only when there is no
		// helper.
		ArrayList<List<String>> results = new  ArrayList<List<String>>();
		if(helper == null){
			results = null;
		}else{
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = null;
			try{
				cursor = db.query(
						BaseDBHelper.PROGRESS_TABLE, new String[] {"courseName","courseID","userStudyDataInfo"},
						"isOffline=?", new String[] {isOffline}, null, null, null);
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String id = cursor.getString(1);
					String userstudy = cursor.getString(2);
					ArrayList<String> result = new ArrayList<String>();
					result.add(name);
					result.add(id);
					result.add(userstudy);
					results.add(result);
					Log.e("findCourselist",result.toString());
				}

			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.close();
				if(cursor!=null){
					cursor.close();
				}
			}

		}
		return results;
	}
	
	/*
	 返回课程视频播放位置
	 */
	public int findPosition(String courseName){
		// -1 means no stored position, whether because there is no helper or because no row has
		// this name.
		int nodePosition = -1;
		if(helper == null){
			nodePosition = -1;
		}else{
			SQLiteDatabase db = helper.getReadableDatabase();
			// Matches on courseName and reads only the first row, so two courses with the same
			// name return the position of whichever row SQLite yields first.
			Cursor cursor = db.query(BaseDBHelper.PROGRESS_TABLE, new String[]{"nodePosition"},
					"courseName=?"
					, new String[]{courseName}, null, null, null);
			if(cursor.moveToNext()){
				nodePosition = cursor.getInt(0);
			}
			db.close();
			cursor.close();
			Log.e("findPosition",courseName+":"+nodePosition);
		}
		return nodePosition;
	}

		
}

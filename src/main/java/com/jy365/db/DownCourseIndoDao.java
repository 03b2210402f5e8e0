/*
 * Stores and reads download records for courses in downCourseTable of the current user's database.
 * Each row holds the course as a Gson-serialized CourseListInfo and its files as a JSON array of
 * DownFileInfo. insertDownCoureseInfo writes these, and the find methods parse them back, keyed by
 * course name or user ID. If no user ID was set at construction, helper stays null: the insert and
 * delete do nothing and every find returns null.
 */
package com.jy365.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.downmanager.DownFileInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public  class DownCourseIndoDao {
	 /**
	  * Null when no logged-in user with an ID existed at construction; every method checks it
	  * before touching the database.
	  */
	 private BaseDBHelper helper;

	public DownCourseIndoDao(Context context) {
		if(MyApplication.myUser !=null&&MyApplication.myUser.getUserID()!=null){
			this.helper = new BaseDBHelper(context,MyApplication.myUser.getUserID());
		}
	}

	/**
	 * 向数据库插入信息
	 * 
	 * @param courseListinfo
	 *            传递一个课程信息
	 */
	public void insertDownCoureseInfo(String userId,String courseName,CourseListInfo courseListinfo,List<DownFileInfo> infoLists) {
		Gson gson = new Gson();
		String s = gson.toJson(courseListinfo); //用来把对象转换成字符串形式
		String infolist=gson.toJson(infoLists);
		if(helper!=null){
			SQLiteDatabase db = helper.getWritableDatabase();
			// 开启事务
			db.beginTransaction();
			// endTransaction in the finally commits only if setTransactionSuccessful was reached;
			// otherwise the insert is rolled back.
			try {
				ContentValues values = new ContentValues();
				values.put(BaseDBHelper.USER_ID, userId);
				values.put(BaseDBHelper.COURSE_NAME, courseName);
				values.put(BaseDBHelper.COURSELIST_INFO, s);
				values.put(BaseDBHelper.INFO_LISTS, infolist);
				// Nothing makes courseName unique, so inserting the same course twice gives two
				// rows, and the lookups by name read only the first.
				db.insert(BaseDBHelper.DOWNCOURSE_TABLE, null, values);
				db.setTransactionSuccessful();
			} finally {
				// 结束事务
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 从数据库删除信息
	 * 
	 * @param coursename
	 */
	public void deleteDownInfoByName(String coursename) {
		if(helper!=null){
			SQLiteDatabase db = helper.getWritableDatabase();
			// Removes every row with that course name, whichever user ID it was stored with.
			db.delete(BaseDBHelper.DOWNCOURSE_TABLE, "courseName=?",
					new String[] { coursename });
			db.close();
		}
	}

	
	/**
	 * 根据课程名查询课程信息
	 * 
	 * @param courseName
	 */
	public CourseListInfo  findCourseInfo(String courseName) {
		CourseListInfo CourseListInfo=null;
		String courseinfo=null;
		if(helper!=null){
			SQLiteDatabase db = helper.getReadableDatabase();
			// SQLite column names are case-insensitive, so "courseListinfo" matches the
			// courseListInfo column.
			Cursor cursor = db.query(BaseDBHelper.DOWNCOURSE_TABLE, new String[] {"courseListinfo" }, 
				"courseName=?",new String[] {courseName}, null, null, null);
			if (cursor.moveToNext()) {
				 courseinfo= cursor.getString(0);
			}
			db.close();
			cursor.close();
			Gson gson=new Gson();
			// If no row matched, courseinfo is still null, and Gson returns null for a null
			// string, so the caller gets null.
			CourseListInfo= gson.fromJson(courseinfo, CourseListInfo.class);			 
		}
		return CourseListInfo;
	}
	
	/**
	 * gson转换
	 * 
	 * @param userId
	 */
	public List<CourseListInfo>  findCourseList(String userId) {
		Gson gson=new Gson();
		List<CourseListInfo>  CourseList=null;

		String courseinfo = null;
		Cursor cursor=null;
		if(helper==null){
			CourseList=null;
		}else{
			SQLiteDatabase db = helper.getReadableDatabase();
			try {
				cursor = db.query(BaseDBHelper.DOWNCOURSE_TABLE,
						new String[]{"courseListinfo"},
						"userId=?", new String[]{userId}, null,
						null, null);
				// The list is created once the query returns. A JsonSyntaxException on one row is
				// caught, and the rows parsed before it are still returned.
				if (cursor!=null){
					CourseList = new ArrayList<>();
					while (cursor.moveToNext()) {
						courseinfo = cursor.getString(0);
						CourseListInfo courseListInfo = gson.fromJson(courseinfo, CourseListInfo.class);
						CourseList.add(courseListInfo);
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} finally {
				db.close();
				if (cursor!=null)
					cursor.close();
			}

		}
		return CourseList; 

	}
	
	/**
	 * 返回课程视频的dowloadurl以及课件信息
	 * 
	 * @param courseName
	 * @return
	 */
	public List<DownFileInfo>  findCourseInfoList(String courseName) {
		List<DownFileInfo> list =null;
		String courseinfo="";
		if(helper!=null){
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(BaseDBHelper.DOWNCOURSE_TABLE,
					new String[]{"infoLists" }, "courseName=?",new String[] {courseName}, null, null, null);
			if (cursor.moveToNext()) {
				courseinfo = cursor.getString(0);
			}
			Gson gson=new Gson();
			// A TypeToken supplies the full generic List<DownFileInfo> type, so Gson builds
			// DownFileInfo elements rather than generic maps.
			Type type=new TypeToken< List<DownFileInfo>>(){}.getType();
			list=gson.fromJson(courseinfo, type);
			db.close();
			cursor.close();	
		}
		return list;
	}

	
	

}

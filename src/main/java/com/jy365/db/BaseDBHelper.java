/*
 * Defines the per-user SQLite database and creates its five tables: downloaded courses, finished
 * downloads, and three kinds of playback progress. Each DAO in this package builds its own helper
 * from the current user's ID, so every user gets a separate database file. The column-name
 * constants here are shared with the DAOs, but the DAOs also write several columns as literal
 * strings, so renaming a column means changing both places.
 */
package com.jy365.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBHelper extends SQLiteOpenHelper{
	public static final String DB_NAME="_jyzx.db"; //保存的数据库文件名
	public static final int DB_VERSION=1;       //数据库版本
	 public static final String COURSE_NAME = "courseName";
	public static final String	DOWNCOURSE_TABLE = "downCourseTable";//课程下载数据表
	 public static final String USER_ID = "userId";
	 public static final String COURSELIST_INFO = "courseListInfo";
	 public static final String INFO_LISTS = "infoLists";
	 
	 public static final String DOWNFINISH_TABLE="downFinishTable";//下载完成课程表
	 
	 public static final String  NSTDCPROGRESS_TABLE="nstdcProgressTable";//单视频课程进度表
	 
	 public static final String  PROGRESS_TABLE="progressTable";//课程进度表
	 
	 public static final String NODEPROGRESS_TABLE="nodeProgressTable";//多节点视频进度表
	 
	//我的下载课程
	String  sqlDownInfo= "create table downCourseTable"
						+"(_id integer primary key autoincrement,"
						+"userId varchar(50), "
						+"courseName varchar(50), "
						+"courseListInfo varchar(200),"
						+ "infoLists varchar(200))"
						;

	////用户下载完成的课程，用户删除这个课程，这里就删除这个课程
	String downFinishCourse = "create table downFinishTable"
			+ "(_id integer primary key autoincrement,"
			+ "userId varchar(50), "
			+ "courseName varchar(50))";

	//单视频进度
	String nstdcProgress = "create table nstdcProgressTable"
			+ "(_id integer primary key autoincrement,"
			+ "userId varchar(50),"
			+ "Course_Number varchar(50),"
			+"progress varchar(50),"
			+"uptime varchar(50),"
			+ "isOffline varchar(50))";
	//多视频进度
	String sqlProgressInfo = "create table progressTable"
							+"(_id integer primary key autoincrement,"
							+"userId varchar(50), "
							+"courseName varchar(50), "	
							+"courseID varchar(50),"
							+"nodePosition varchar(200), "	
							+"userStudyDataInfo varchar(200),"
							+"nodeList varchar(50),"
							+ "isOffline varchar(50) )";
	//	多视频单节点进度
	String nodeProgress="create table nodeProgressTable"
			+ "(_id integer primary key autoincrement,"
			+ "userId varchar(50),"
			+ "CourseListInfo varchar(50),"
			+ "videoName varchar(50),"
			+ "videoID varchar(50),"
			+ "progress varchar(50))";
	//构造函数
	public BaseDBHelper(Context context,String userID) {
		// Putting the user ID in front of DB_NAME gives each user their own file; for example,
		// user ID "42" opens "42_jyzx.db".
		super(context, userID+DB_NAME, null, DB_VERSION);
	}

	//只在建立表的时候调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when this user's file does not exist yet. All five tables are created in one
		// pass, so any new table must be added here and in onUpgrade.
		db.execSQL(sqlDownInfo); 
		db.execSQL(sqlProgressInfo);
		db.execSQL(downFinishCourse);
		db.execSQL(nstdcProgress);
		db.execSQL(nodeProgress);
	}
	//数据库版本发生变更的时候调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when DB_VERSION differs from the version stored in the file, and then issues the
		// same five create statements as onCreate without dropping anything first.
		if(newVersion!=oldVersion){
			db.execSQL(sqlDownInfo); 
			db.execSQL(sqlProgressInfo);
			db.execSQL(downFinishCourse);
			db.execSQL(nstdcProgress);
			db.execSQL(nodeProgress);
		}
	}
}

/*
 * Gathers the constants of the HTTP layer and the screens that use it: the server address,
 * on-device storage paths, SharedPreferences keys, ranking and screen-size codes, course filters,
 * the names sent as the "method" parameter, and fixed URLs and channel titles. Everything is
 * static, and the request classes read the Method names when building their parameters. UserInfo
 * is the only part holding mutable state, which is shared across the whole process. The storage
 * paths are computed once, when the class is first initialised, from the external storage
 * directory at that moment.
 */
package com.jy365.http;

import android.os.Environment;

public class GobalConstants {
	public static final String uriHead = "http://www.training.example";
	/**
	 * Resolves to the external storage root followed by "/jingying/"; the trailing slash lets
	 * callers append a file name directly.
	 */
	public static final String downrootPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/jingying/";

	/**
	 * These key names and the preference file name must stay unchanged, or values saved under the
	 * old keys can no longer be read back.
	 */
	public static class sharedPreference {
		public static final String KEY_IMEI = "imei";
		public static final String KEY_SCREENSIZE = "screensize";
		public static final String sharedpreference_name = "jy365";
		public static final String KEY_USERMAIL = "usermail";
		public static final String KEY_USERPASSWORD = "userpassword";
		public static final String KEY_USERISREMEMEBERPW = "userisrememeberpw";
		public static final String KEY_USERISAUTOLOGIN = "userisautologin";
	}

	/**
	 * Course and studyrank share the value 3, so a single switch cannot use both as case labels.
	 */
	public static class Ranktype {
		public static final int Stocks = 5;
		public static final int Course = 3;
		public static final int scorerank = 1;
		public static final int coursewarerank = 2;
		public static final int studyrank = 3;
	}

	/**
	 * The codes run from 0 to 5 in declaration order, with NORMALSIZE at 2.
	 */
	public static class ScreenSize {
		public final static int SIZE21 = 0;
		public final static int SIZE32 = 1;
		public final static int NORMALSIZE = 2;
		public final static int SIZE31 = 3;
		public final static int SIZE41 = 4;
		public final static int SIZE61 = 5;
	}

	/**
	 * Typed as byte, so they fit byte fields or parameters without a cast.
	 */
	public static class MyCourseType {
		public static final byte all = 0;
		public static final byte unfinish = 1;
		public static final byte finish = 2;
	}

	/**
	 * Static and non-final: any code can overwrite these, and they start empty on each launch
	 * because they live only for the current process.
	 */
	public static class UserInfo {
		public static String userId = "";
		public static String userPw = "";
	}

	public static class IntentFilterAction {
		public static final String UPDATEVERSION = "updateversion";

	}

	public static class Version {
		public static final String url = "url";
		public static final String note = "note";

	}

	public static class Coursefrom {

		public static final String COURSELIBRARY = "COURSELIBRARY";
		public static final String HOMECOURSE = "HOMECOURSE";
		public static final String MYCOURSEALL = "MYCOURSEALL";
		public static final String MYCOURSEUNFINISH = "MYCOURSEUNFINISH";
		public static final String MYCOURSEFINISH = "MYCOURSEFINISH";
		public static final String HOMEMYCOURSE = "HOMEMYCOURSE";

	}

	/**
	 * This is a non-static inner class, but its fields are compile-time constants, which Java
	 * allows, so they are read as GobalConstants.Method.Name without any instance. Each value is
	 * the name the server expects; for getCreateAccount, getTrainingClass and getTrainingClassList
	 * the value drops the "get" prefix.
	 */
	public class Method {
		public static final String ValidateUser = "ValidateUser";
		public static final String GetWorkSum = "GetWorkSum";
		public static final String SaveClassArticle = "SaveClassArticle";
		public static final String ClassArticleList = "ClassArticleList";
		public static final String SetUserPassword = "SetUserPassword";
		public static final String getChannelInfoList = "getChannelInfoList";
		public static final String getArticleInfoList = "getArticleInfoList";
		public static final String getArticleInfoContent = "getArticleInfoContent";
		public static final String getNoticeInfoList = "getNoticeInfoList";
		public static final String getNoticeInfoContent = "getNoticeInfoContent";
		public static final String getCourseInfoList = "getCourseInfoList";
		public static final String getCourseInfoListRand = "getCourseInfoListRand";
		public static final String getUserCourseInfo = "getUserCourseInfo";
		public static final String getArticleChannelInfoList = "getArticleChannelInfoList";
		public static final String getRankInfoList = "getRankInfoList";
		public static final String getTrainningClass = "getTrainningClass";
		public static final String GetExam = "GetExam";
		public static final String GetExamType = "GetExamType";
		public static final String ResultShow = "ResultShow";
		public static final String GetExamList = "GetExamList";
		public static final String getCreateAccount = "CreateAccount";
		public static final String GetUserForClass = "GetUserForClass";
		public static final String GetClassUser = "GetClassUser";
		public static final String SyncUserStudyData = "SyncUserStudyData";
		public static final String UploadTimeNode = "UploadTimeNode";
		public static final String UserSign = "UserSign";
		public static final String WeekCourse = "WeekCourse";
		public static final String getTrainingClass = "TrainingClass";
		public static final String getTrainingClassList = "TrainingClassList";
		public static final String GetAcDetail = "GetAcDetail";
		public static final String GetAcArticle = "GetAcArticle";
		public static final String GetLiveList = "GetLiveList";
		public static final String StudentStyle = "StudentStyle";
		public static final String GetUserSing = "GetUserSing";
		public static final String CheckLoginStatus = "CheckLoginStatus";
		public static final String UpdateLoginStatus = "UpdateLoginStatus";
		
		
		public static final String GetTrainingCourseList = "GetTrainingCourseList";
		public static final String GetClassImageList = "GetClassImageList";
		
		public static final String TCInsertOrTCEdit = "TCInsertOrTCEdit";
		public static final String CreateStudentForClass = "CreateStudentForClass";
		 
	}

	/**
	 * DEFAULTPREFIX holds the same address as the url field in HttpAppInterface.
	 */
	public static class URL {

		// 版本更新URL路径
		public static final String UPDATEURL = "http://www.training.example/content/install/androidupdate.ini";
		// 缺省域名
		public static final String DEFAULTPREFIX = "http://www.training.example/api/mobile/default.aspx";
		// 缺省平台
		public static final String PlatformNo = "1";
		/**
		 * Shares its name with the outer downrootPath but points at a different folder,
		 * "/jyzxvideo/", so the qualifying class decides which directory is used.
		 */
		public static final String downrootPath = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/jyzxvideo/";
		// 频道名称
		public static final String NEWARTICLECHANNEL = "首页轮播";
		public static final String NEWCOURSECHANNEL = "最新课程";
		/**
		 * This file and the two below sit in a "/jyzx/" folder of external storage, which nothing
		 * here creates, so any writer must create it first.
		 */
		public static final String downNodePath = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/jyzx/courseNode.myclass";
		
		
		public static final String downCoursePath = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/jyzx/course.myclass";
		
		public static final String downthreadPath = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/jyzx/downinfo.thread";
				
		

	}

}

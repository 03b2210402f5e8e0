/*
 * Keeps the set of course names whose download has finished, in downFinishTable of the current
 * user's database. Callers add a name when a download completes, remove it when the course is
 * deleted, and test whether it is present. Each call opens and closes its own connection. With no
 * user ID at construction, add and delete do nothing and the lookup reports false.
 */
package com.jy365.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jy365.application.MyApplication;

public class DownFinishCourseDao {
    private BaseDBHelper helper;
    public DownFinishCourseDao(Context context){
        if(MyApplication.myUser!=null&&MyApplication.myUser.getUserID()!=null){
            this.helper=new BaseDBHelper(context,MyApplication.myUser.getUserID());
        }
    }

    /**
     * 添加已经完成下载的课程
     */
    public void addFinishCourse(String userId,String courseName){
        if(helper!=null){
            SQLiteDatabase db=helper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put(BaseDBHelper.USER_ID,userId);
            values.put(BaseDBHelper.COURSE_NAME,courseName);
            // Nothing stops the same name being added twice; the delete removes every copy, and
            // the lookup needs only one row.
            db.insert(BaseDBHelper.DOWNFINISH_TABLE,null,values);
            Log.e("addFinishCourse",userId+":"+courseName);
            db.close();
        }
    }

    /**
     * 删除完成下载的课程
     */

    public void deleteFinishCourse(String course_Name){
        if(helper!=null){
            SQLiteDatabase db=helper.getWritableDatabase();
            db.delete(BaseDBHelper.DOWNFINISH_TABLE,"courseName=?",new String[]{course_Name});
            Log.e("deleteFinishCourse",course_Name);
            db.close();
        }

    }


    /**
     * 查询完成下载的课程
     */
    public boolean findFinishCourse(String courseName){
        boolean f=false;
        if(helper!=null){
            SQLiteDatabase db=helper.getReadableDatabase();
            Cursor cursor=null;
            try {
                // Only whether a row exists matters; the userId column is selected just so the
                // query has something to fetch.
                cursor = db.query(BaseDBHelper.DOWNFINISH_TABLE,
                        new String[]{"userId"}, "courseName=?", new String[]{courseName},
                        null, null, null);

                if (cursor.moveToNext()) { //如果这里能返回值 说明数据库中包含该课程 返回
                    // true
                    f = true;
                }
            }catch(Exception e){
                // A query failure is only printed and f stays false, so the caller treats the
                // course as not finished.
                e.printStackTrace();
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
                db.close();
            }
            Log.e("findFinishCourse",""+f);
        }
        return f;
    }


}

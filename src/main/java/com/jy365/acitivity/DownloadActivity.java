/*
 * Lists the courses the current user has downloaded, read from DownCourseIndoDao by
 * MyApplication.myUser's id; tv_null replaces the list when there are none. The list reloads in
 * onCreate and in every onResume, and DownManager gets the current adapter until onDestroy clears
 * it. A receiver for "com.jyzx.update" is registered in onCreate and unregistered in onDestroy; it
 * notifies the current adapter.
 */
package com.jy365.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy365.adapter.DownloadCourseAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.db.DownCourseIndoDao;
import com.jy365.downmanager.DownManager;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载界面
 * 
 *
 */
public class DownloadActivity extends BaseActivity {
	private ImageView back;
	private ListView downCourse_listview;// 已下载课程界面
	private TextView down_tv;// 我的下载课程界面的lable
	private TextView tv_null;
	private DownloadCourseAdapter downLoadFinishAdapter = null;//已下载课程
	private BroadcastReceiver receiver;//接收课程状态
	private List<CourseListInfo> courseList = new ArrayList<>();
	private String rootPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/jyzx/";
	private DownCourseIndoDao downCourseIndoDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		MyApplication.activityList.add(this);

		downCourseIndoDao=new DownCourseIndoDao(this);
		initview();
		initdata();
		//动态注册广播
		receiver =new MyReveiver();
		IntentFilter intentFilter=new  IntentFilter();
		intentFilter.addAction("com.jyzx.update");
		registerReceiver(receiver, intentFilter);

	}

	private void initview() {
		down_tv=(TextView) findViewById(R.id.down_tv);
		tv_null=(TextView) findViewById(R.id.tv_null);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadActivity.this.finish();
			}
		});
		downCourse_listview=(ListView) findViewById(R.id.downCourse_listview);
	}


	private void initdata() {
		//从数据库拿到下载课程数据
		
		courseList=downCourseIndoDao.findCourseList(MyApplication.myUser.getUserID());
		// A null result and an empty one both count as no downloads.
		if (courseList==null||courseList.size()==0) {
			downCourse_listview.setVisibility(View.GONE);
			tv_null.setVisibility(View.VISIBLE);
		}else {
			downCourse_listview.setVisibility(View.VISIBLE);
			tv_null.setVisibility(View.GONE);
			Log.e("downList", ""+courseList.size());
			// Each load with courses builds a fresh adapter over the new list.
			downLoadFinishAdapter = new DownloadCourseAdapter(this,courseList);
			downCourse_listview.setAdapter(downLoadFinishAdapter);
			downLoadFinishAdapter.notifyDataSetChanged();
		}
		// Passes the adapter field, which is null until a load finds courses and otherwise keeps
		// the last one built.
		DownManager.getInstance().setDownCourseAdapter(downLoadFinishAdapter);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display queries the database
		// twice.
		initdata();			
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);	//	反注册广播
		MyApplication.activityList.remove(this);
		DownManager.getInstance().setDownCourseAdapter(null);
	}
	
	private class MyReveiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到更新广播后刷新课程列表
			if (downLoadFinishAdapter != null) {
				downLoadFinishAdapter.notifyDataSetChanged();
			}
			Log.e("接收到广播", "MyReveiver");
	
		}
	}
	
	

	
}

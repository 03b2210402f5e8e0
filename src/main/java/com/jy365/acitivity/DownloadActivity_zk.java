/*
 * Shows the signed-in user's downloaded courses, loaded from a local DAO, either as a list or as
 * an empty-state text. The list is rebuilt in initdata, which runs from onCreate and again on
 * every onResume, so the first display loads it twice. Each rebuild hands the current adapter to
 * the DownManager singleton. While the activity lives, a receiver registered in onCreate for the
 * "com.jyzx.update" action refreshes that adapter, and onDestroy unregisters it.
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
 * @ClassName:DownloadActivity_zk
 * @Description:课程下载管理Activity
 */

public class DownloadActivity_zk extends BaseActivity {

	private ImageView back;
	private TextView down_tv, tv_null;
	private ListView downCourse_listview;
	
	private BroadcastReceiver receiver;
	private DownloadCourseAdapter downLoadFinishAdapter = null;
	private List<CourseListInfo> courseList = new ArrayList<CourseListInfo>();
	private String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/jyzx/";
	private DownCourseIndoDao downCourseIndoDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		// Added to the application-wide activity list here and removed in onDestroy, so the two
		// calls must stay paired.
		MyApplication.activityList.add(this);
		downCourseIndoDao = new DownCourseIndoDao(this);
		initview();
		initdata();
		
		receiver = new MyReveiver();
		IntentFilter intentFilter = new IntentFilter();		
		intentFilter.addAction("com.jyzx.update");
		registerReceiver(receiver, intentFilter);
	}
	
	private void initview() {
		down_tv = (TextView) findViewById(R.id.down_tv);
		tv_null = (TextView) findViewById(R.id.tv_null);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		downCourse_listview = (ListView) findViewById(R.id.downCourse_listview);
	}

	private void initdata() {
		// The lookup uses the current user's ID, so MyApplication.myUser must be set before this
		// activity starts.
		courseList=downCourseIndoDao.findCourseList(MyApplication.myUser.getUserID());
		if (courseList == null || courseList.size() == 0) {
			downCourse_listview.setVisibility(View.GONE);
			tv_null.setVisibility(View.VISIBLE);
		} else {
			downCourse_listview.setVisibility(View.VISIBLE);
			tv_null.setVisibility(View.GONE);
			Log.e("downList", courseList.size()+"");
			// A new adapter wrapping the freshly loaded list is built on every call; the old
			// adapter is not updated.
			downLoadFinishAdapter = new DownloadCourseAdapter(DownloadActivity_zk.this, courseList);
			downCourse_listview.setAdapter(downLoadFinishAdapter);
			downLoadFinishAdapter.notifyDataSetChanged();
			
		}
		// On an empty first load the adapter field has never been assigned, so null is passed
		// here.
		DownManager.getInstance().setDownCourseAdapter(downLoadFinishAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initdata();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Registration happened in onCreate; unregistering here keeps the receiver from outliving
		// the activity.
		unregisterReceiver(receiver);
		MyApplication.activityList.remove(this);
	}

	private class MyReveiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// the adapter only exists once there are downloaded courses
			if (downLoadFinishAdapter != null) {
				downLoadFinishAdapter.notifyDataSetChanged();
			}
			Log.e("接收到广播", "MyReveiver");
		}
		
	}
}

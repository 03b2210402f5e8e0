/*
 * Lists the courses of one channel, named by the "Channel_name" extra, in a pull-to-refresh list.
 * A CoursePresenter fetches courses and calls back onGetCourseInfoList, which appends each batch
 * to mCourseInfoList and hands that list to the adapter; a pull in either direction asks for more.
 * Tapping a course starts a worker thread that selects the course for the logged-in user on the
 * server. Back on the main thread it then either opens the screen for that course type or shows
 * the server's message.
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.adapter.VideoListAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.UpdateUserCourseResult;
import com.jy365.http.UpdateUserCourse;
import com.jy365.hunan.R;
import com.jy365.presenter.CoursePresenter;
import com.jy365.protocol.CallBack;
import com.jy365.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道课程列表界面 (首页轮换广告进入, extra Channel_name)
 */
public class VideoListActivity extends BaseActivity implements CallBack.CourseCallBack {

	private PullToRefreshListView pullToRefreshListView;
	private VideoListAdapter mAdapter;
	private ProgressDialog progressDialog;
	private ImageView course_back;
	private TextView title;
	private CoursePresenter coursePresenter;

	/**
	 * 当前频道名称
	 */
	private String Channel_name;

	/**
	 * Accumulates every batch received and is never cleared in this class, so each refresh only
	 * adds rows.
	 */
	List<CourseListInfo> mCourseInfoList = new ArrayList<CourseListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		// Shown before the first request and dismissed on the first callback or when the screen
		// pauses; touching outside also dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Loading...", true,
				false);
		progressDialog.setCanceledOnTouchOutside(true);
		// Registered in the application's shared activity list and removed again in onDestroy.
		MyApplication.activityList.add(this);
		Channel_name = getIntent().getStringExtra("Channel_name");
		init_widgets();
		// The presenter gets this activity as its CourseCallBack, so results come back through
		// onGetCourseInfoList.
		coursePresenter = new CoursePresenter(this);
		// 第一页; 之后每次上拉/下拉加载下一页
		coursePresenter.getCourseInfoList(Channel_name);
	}

	public void init_widgets() {
		course_back = (ImageView) findViewById(R.id.course_back);
		course_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText(Channel_name);
		init_pullToRefresh();
	}

	/**
	 * 初始化下拉以及上拉刷新的listview
	 */
	public void init_pullToRefresh() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// 上拉，下拉
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The label shows when the pull happened, as an abbreviated date plus
						// time, in the loading header.
						String label = DateUtils.formatDateTime(
								VideoListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Both pull directions issue the same request with the same channel name.
						coursePresenter.getCourseInfoList(Channel_name);
					}
				});

		mAdapter = new VideoListAdapter();
		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有刷新头部，位置需减1
				if (MyApplication.myUser.getUserID() != null) {
					// Only a logged-in user with a non-null id triggers course selection;
					// otherwise the tap does nothing. Example: the first course sits at list
					// position 1, so getItem(0) is used.
					new UpdateUserCourseTHread(mAdapter.getItem(position - 1))
							.start();
				}
			}
		});
	}

	@Override
	public void onGetCourseInfoList(List<CourseListInfo> list) {
		// The loading dialog is dismissed whatever the result.
		progressDialog.dismiss();
		// A null batch means there is nothing more to show: the list is left as it is and a toast
		// says so.
		if (list != null) {
			mCourseInfoList.addAll(list);
			mAdapter.setData(mCourseInfoList);
		} else {
			Toast.makeText(VideoListActivity.this, "已经没有可供刷新的内容了",
					Toast.LENGTH_SHORT).show();
		}
		// The refresh indicator is stopped on both paths; otherwise the header would keep
		// spinning.
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the dialog from outliving the screen when the user leaves before
		// the first result arrives.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
	}

	/**
	 * 播放视频
	 * 
	 * @param info
	 */
	public void toPlay(CourseListInfo info) {
		Intent intent = null;
		// The course type picks the screen. "bytime" opens the web page with ONLINE_URL and
		// CourseNumber, while "nstdc" and "jyzxnews" open the video player with the whole course
		// object.
		if (info.getCourseType().equals("bytime")) {
			// 如果是课程类型是bytime，视为直播
			intent = new Intent(this, HtmlWebPageActivity.class);
			intent.putExtra("url", info.getONLINE_URL());
			intent.putExtra("CourseNumber", info.getCourseNumber());
		} else if ("nstdc".equals(info.getCourseType()) || "jyzxnews".equals(info.getCourseType())) {
			// 如果是课程类型是nstdc或jyzxnews，进入视频播放界面
			intent = new Intent(this, PlayVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			intent.putExtras(bundle);
		}
		// Any other type leaves intent null, so the course is selected but nothing opens.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 选课 (UpdateUserCourse add), 成功后播放
	 */
	class UpdateUserCourseTHread extends Thread {

		CourseListInfo Courseinfo;
		Handler handler;

		public UpdateUserCourseTHread(CourseListInfo Courseinfo) {
			this.Courseinfo = Courseinfo;
			// The Handler is made in the constructor, which runs on the main thread from the item
			// click. Posted work therefore runs where views and startActivity may be used.
			handler = new Handler();
		}

		@Override
		public void run() {
			// A blocking network call, made on this worker thread rather than the main thread.
			final UpdateUserCourseResult result = new UpdateUserCourse(
					MyApplication.myUser.getUserID(),
					Courseinfo.getCourseNumber(), "add").connect();
			// A null result shows nothing to the user.
			if (result != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only Result "1" counts as success; anything else shows the server's
						// Message.
						if ("1".equals(result.getResult())) {
							toPlay(Courseinfo);
						} else {
							ToastUtil.showToast(result.getMessage());
						}
					}
				});
			}
		}
	}

}

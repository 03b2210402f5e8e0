/*
 * Shows two course lists for the class whose id arrives as the "tc_id" extra: unfinished courses
 * under button1 and finished ones under button2, with flag recording which tab is active. Every
 * load goes through My_Class_CoursePresenter, which answers through onUnFinishCourseList or
 * onFinishCourseList; those append to the matching list, hand it to the adapter and end the
 * pull-to-refresh. Pulling down clears the active list and asks again with "下拉", while pulling up
 * keeps the rows and asks with "上拉", so results are appended. Tapping a row registers the course
 * through UpdateUserCourse on a worker thread and opens it when the result is "1".
 */
package com.jy365.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.adapter.MyClasscourseAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.UpdateUserCourseResult;
import com.jy365.http.UpdateUserCourse;
import com.jy365.hunan.R;
import com.jy365.presenter.My_Class_CoursePresenter;
import com.jy365.protocol.MyClassCourseListCallBack;
import com.jy365.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

////////////我的已完成和在岗课程的列表
public class My_Class_CourseActivity extends BaseActivity implements
		MyClassCourseListCallBack {

	private My_Class_CoursePresenter myCoursePresenter = null;
	private PullToRefreshListView pullToRefreshListView;
	private ImageView back;
	private TextView button1, button2;
	/**
	 * Set only in initView, 0 when the extra is absent; every presenter request sends it as a
	 * string.
	 */
	private int tc_id;
	/**
	 * The callbacks only append to these lists, so each fresh load must clear the matching list
	 * first.
	 */
	List<CourseListInfo> unFinish_courseList = new ArrayList<CourseListInfo>();
	List<CourseListInfo> finish_courseList = new ArrayList<CourseListInfo>();
	protected ListView listView;
	private MyClasscourseAdapter mAdapter;
	private MyApplication app = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) MyApplication.getContext().getApplicationContext();
		setContentView(R.layout.activity_myclasscourse);
		// Paired with the removal in onDestroy so the shared list does not keep finished
		// activities.
		MyApplication.activityList.add(this);
		myCoursePresenter = new My_Class_CoursePresenter(
				My_Class_CourseActivity.this);

		button1 = (TextView) findViewById(R.id.button1);
		button2 = (TextView) findViewById(R.id.button2);
		// The initial highlight matches flag's default of false, the unfinished tab.
		button1Backgroud();
		// tc_id is read here before any request; the first request itself comes from onResume,
		// which runs after onCreate.
		initView();
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag is set before the request so later pulls and onResume reload this same tab.
				flag = false;
				button1Backgroud();
				unFinish_courseList.clear();
				// mAdapter is assigned further down in onCreate, but clicks only arrive after
				// onCreate returns, so it is set by then.
				mAdapter.notifyDataSetChanged();
				myCoursePresenter
						.getUnFinishCourseList(tc_id + "", "下拉");

			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				button2Backgroud();
				flag = true;

				finish_courseList.clear();
				mAdapter.notifyDataSetChanged();
				myCoursePresenter
						.getfinishCourseList(tc_id + "", "下拉");
				// The adapter shows the now empty finished list at once; onFinishCourseList sets
				// it again when results arrive.
				mAdapter.setData(finish_courseList);
			}
		});
		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				My_Class_CourseActivity.this.finish();
			}
		});

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pulling in either direction, which OnRefreshListener2 splits into the two
		// callbacks below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						if (flag) {
							finish_courseList.clear();
							myCoursePresenter
									.getfinishCourseList(tc_id + "",
											"下拉");
						} else {
							unFinish_courseList.clear();
							myCoursePresenter
									.getUnFinishCourseList(tc_id + "",
											"下拉");

						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Nothing is cleared here, so the callback appends the returned courses
						// after the rows already shown.
						if (flag) {
							myCoursePresenter
									.getfinishCourseList(tc_id + "",
											"上拉");
						} else {
							myCoursePresenter
									.getUnFinishCourseList(tc_id + "",
											"上拉");
						}

					}

				});

		ListView listView = pullToRefreshListView.getRefreshableView();
		mAdapter = new MyClasscourseAdapter();
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position - 1 skips one row the list places before the adapter's items; for
				// example the first course at position 1 is adapter item 0. Without a user id the
				// tap does nothing.
				if (MyApplication.myUser.getUserID() != null)
					new UpdateUserCourseTHread(mAdapter.getItem(position - 1)).start();
			}
		});
	}

	/**
	 * 播放视频
	 * 
	 * @param info
	 */
	public void toPlay(CourseListInfo info) {

		Intent intent = null;
		// "bytime" courses open as a web page with only the URL and course number; every other
		// type hands the whole CourseListInfo to the video player as a serializable extra.
		if (info.getCourseType().equals("bytime")) {
			intent = new Intent(this, HtmlWebPageActivity.class);

			intent.putExtra("url", info.getONLINE_URL());
			intent.putExtra("CourseNumber", info.getCourseNumber());

		} else {
			intent = new Intent(this, PlayVideoActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);

			intent.putExtras(bundle);
		}
		startActivity(intent);

	}

	/**
	 * false means the unfinished tab, true the finished tab; read by the pull listener and
	 * onResume.
	 */
	public boolean flag = false;

	private void initView() {
		tc_id = getIntent().getIntExtra("tc_id", 0);
	}

	private void button1Backgroud() {
		// The selected tab gets red text on the blue drawable and the other tab white text on the
		// white drawable.
		button1.setTextColor(Color.parseColor("#E0222C"));
		button1.setBackgroundResource(R.drawable.left_blue_drawable);
		button2.setBackgroundResource(R.drawable.right_write_drawable);
		button2.setTextColor(Color.parseColor("#ffffff"));

	}

	private void button2Backgroud() {

		button2.setTextColor(Color.parseColor("#E0222C"));
		button2.setBackgroundResource(R.drawable.right_blue_drawable);
		button1.setBackgroundResource(R.drawable.left_write_drawable);
		button1.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onUnFinishCourseList(List<CourseListInfo> vlist) {
		// A null list is treated as "no more data"; an empty list is simply appended.
		if (null != vlist) {

			unFinish_courseList.addAll(vlist);
		} else {
			// A null result keeps the current list and only shows a toast.
			Toast.makeText(My_Class_CourseActivity.this, "已经没有新数据了", Toast.LENGTH_LONG).show();
		}
		// The adapter is reset and the refresh ended on both branches, so the pull spinner always
		// stops.
		mAdapter.setData(unFinish_courseList);
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume, including the first after onCreate, reloads the active tab from scratch, so
		// coming back from an opened course shows a fresh list.
		if (flag) {
			finish_courseList.clear();
			myCoursePresenter
					.getfinishCourseList(tc_id + "",
							"下拉");
		} else {
			unFinish_courseList.clear();
			myCoursePresenter
					.getUnFinishCourseList(tc_id + "",
							"下拉");

		}
	}
	@Override
	public void onFinishCourseList(List<CourseListInfo> vlist) {
		if (null != vlist) {

			finish_courseList.addAll(vlist);
		} else {
			Toast.makeText(My_Class_CourseActivity.this, "已经没有新数据了", Toast.LENGTH_LONG).show();
		}

		mAdapter.setData(finish_courseList);
		pullToRefreshListView.onRefreshComplete();
	}

	public void finishMyCourse() {
		finish();
	}
	/**
	 * Runs the blocking UpdateUserCourse call off the UI thread. The Handler is built in the
	 * constructor, on the thread that creates this object (the UI thread, from the click
	 * listener), so posted toasts run there.
	 */
	class UpdateUserCourseTHread extends Thread {
		CourseListInfo Courseinfo;
		Handler handler;
		public UpdateUserCourseTHread(CourseListInfo Courseinfo) {
			this.Courseinfo = Courseinfo;
			handler = new Handler();
		}

		@Override
		public void run() {
			final UpdateUserCourseResult result;
			// Sends the "add" action for the current user and the tapped course; connect() blocks
			// until the reply is parsed.
			result = new UpdateUserCourse(MyApplication.myUser.getUserID(), Courseinfo.getCourseNumber(), "add").connect();
			// A null result ends the thread with no message.
			if (result != null) {
				if ("1".equals(result.getResult())) {
					// toPlay is called directly on this worker thread; only the failure toast is
					// posted through the handler.
					toPlay(Courseinfo);

				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {

							ToastUtil.showToast(result.getMessage());
						}
					});

				}
			}


		}
	}
}

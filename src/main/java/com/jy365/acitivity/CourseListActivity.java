/*
 * Shows a paged list of courses for one channel at a time, in list or grid form, with a drop-down
 * channel menu above it. onResume calls init_Data, which starts a channel-tree fetch on a worker
 * thread and a course fetch task for the current Channel_name. Each course task requests the next
 * page of 10 and appends it to mCourseInfoList, which feeds the single VideoListAdapter shared by
 * both views. Channel changes go through changeChannel, which clears that list and resets
 * pageIndex before loading page 1; "每周一课" is loaded by GetDataTask_Week instead. Tapping a course
 * first reports it to the server, then opens the matching player screen.
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.CallBack.MenuOnclickInterface;
import com.jy365.adapter.MenuAdapter;
import com.jy365.adapter.VideoListAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.ChannelInfo;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.UpdateUserCourseResult;
import com.jy365.http.GetChannelInfoList;
import com.jy365.http.GetCourseInfoList;
import com.jy365.http.GetWeekCourse;
import com.jy365.http.UpdateUserCourse;
import com.jy365.hunan.R;
import com.jy365.tools.ToastUtil;
import com.jy365.view.xialatishikuang;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表界面
 */
public class CourseListActivity extends BaseActivity {

	private PullToRefreshListView pullToRefreshListView;
	private PullToRefreshGridView pull_to_refresh_gridView;
	private VideoListAdapter mAdapter;
	private ProgressDialog progressDialog;
	private Button search_btn;
	private ImageView back_iv;
	private TextView title;
	
	private ImageView course_back;
	
	// 课程类型表
	List<ChannelInfo> lCourseChannelList = null;

	private xialatishikuang menu_layout;
	private List<ChannelInfo> left_channelInfo;
	private List<ChannelInfo> right_channelInfo;
	private List<ChannelInfo> all_channelInfo;

	private MenuAdapter left_adapter;
	private MenuAdapter right_adapter;
	/**
	 * Holds -3 when no left menu item has been picked, so it can never equal leftChannel_label's
	 * unset value of -1, and no right-column highlight is restored before a real left click.
	 */
	private int left_now = -3;
	/**
	 * Together with rightChoose_label, this records which left position and right position were
	 * last chosen, so the right highlight comes back when that same left item is opened again.
	 */
	private int leftChannel_label = -1;
	private int rightChoose_label = -1;

	/**
	 * 当前频道名称
	 */
	private String Channel_name = "最新课程";
	/**
	 * Number of the last page requested for the current channel; fetch tasks pre-increment it, so
	 * a reset to 0 makes the next request ask for page 1.
	 */
	private int pageIndex = 0;

	List<CourseListInfo> mCourseInfoList = new ArrayList<CourseListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courselistactivity_hngb);
		// Not cancelable by the back key; it is closed by GetDataTask's onPostExecute or by
		// onPause.
		progressDialog = ProgressDialog.show(this, "", "Loading...", true,
				false);
		progressDialog.setCanceledOnTouchOutside(true);
		MyApplication.activityList.add(this);
		init_widgets();
		initMenuLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen reloads channels and restarts
		// the chosen channel from page 1.
		init_Data();
	}

	public void init_Data() {
		// The channel fetch and the course fetch run side by side; neither waits for the other.
		new GetChannelInfoListThread().start();
		mCourseInfoList.clear();
		pageIndex = 0;
		if (!Channel_name.equals("每周一课")) {
			new GetDataTask().execute(Channel_name);
		} else {
			new GetDataTask_Week().execute("");
		}
		// Passes 2 to the menu, the same value the "最新课程" tab handler uses, and clears any
		// remembered left/right selection.
		notifyMenuLayout(2);
	}

	public void init_widgets() {
		course_back = (ImageView) findViewById(R.id.course_back);
		// Must run before init_pullToRefresh_GridView, because this call creates mAdapter and the
		// grid attaches that same adapter.
		init_pullToRefresh();
		init_pullToRefresh_GridView();
		init_back();
		init_search();
		init_title();
		init_viewMessage();
	}

	public void init_viewMessage() {
		// Starts in list mode whatever isGrid was initialised to; setLayout(true) is the list
		// layout, matching the toggle handler.
		isGrid = false;
		pull_to_refresh_gridView.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		mAdapter.setLayout(true);
	}

	public void init_title() {
		title = (TextView) findViewById(R.id.title);
		title.setText("最新课程");
	}

	public void init_pullToRefresh_GridView() {
		pull_to_refresh_gridView = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_gridView);
		// 上拉，下拉
		pull_to_refresh_gridView.setMode(Mode.BOTH);
		// 设置下拉的刷新监听
		pull_to_refresh_gridView
				.setOnRefreshListener(new OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(
								CourseListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down and pull-up run the same code: both fetch the next page and
						// append it, since nothing here clears mCourseInfoList.
						if (!Channel_name.equals("每周一课")) {
							new GetDataTask().execute(Channel_name);
						} else {
							new GetDataTask_Week().execute("");
						}
					}
				});
		GridView gridView = pull_to_refresh_gridView.getRefreshableView();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (MyApplication.myUser.getUserID() != null) {
					// Unlike the list listener, the grid position is passed through unchanged.
					new UpdateUserCourseTHread(mAdapter.getItem(position)).start();
				}
			}
		});
	}

	public void init_back() {
		back_iv = (ImageView) findViewById(R.id.back);
		back_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void init_search() {
		search_btn = (Button) findViewById(R.id.ld_search);
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseListActivity.this,
						SearchActivity.class);
				CourseListActivity.this.startActivity(intent);
			}
		});
	}

	private boolean isGrid = true;

	/**
	 * 初始化下拉以及上拉刷新的listview
	 */
	public void init_pullToRefresh() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// 上拉，下拉
		pullToRefreshListView.setMode(Mode.BOTH);
		// 设置下拉的刷新监听
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								CourseListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!Channel_name.equals("每周一课")) {
							new GetDataTask().execute(Channel_name);
						} else {
							new GetDataTask_Week().execute("");
						}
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
					new UpdateUserCourseTHread(mAdapter.getItem(position - 1))
							.start();
				}
			}
		});
	}

	/**
	 * 下拉刷新列表功能 AsyncTask
	 */
	private class GetDataTask extends AsyncTask<String, Void, String[]> {
		/**
		 * Stays null when no user is set or the request yields nothing, which onPostExecute
		 * reports as "no more content".
		 */
		List<CourseListInfo> courseInfoList = null;

		@Override
		protected String[] doInBackground(String... params) {
			// 获取课程页面数据
			if(MyApplication.myUser!=null){
				// Page size is fixed at 10. Example: after a channel change pageIndex is 0, so
				// this request asks for page 1 and the next refresh asks for page 2.
				courseInfoList = new GetCourseInfoList(params[0], 10, ++pageIndex,
						"", MyApplication.myUser.getUserID()).connect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			progressDialog.dismiss();
			// A non-null empty page adds nothing and shows no toast; only a null result shows the
			// message.
			if (courseInfoList != null) {
				mCourseInfoList.addAll(courseInfoList);
			
				mAdapter.setData(mCourseInfoList);
			} else {
				Toast.makeText(CourseListActivity.this, "已经没有可供刷新的内容了",
						Toast.LENGTH_SHORT).show();
			}
			// Both views are completed because either one may have started the refresh.
			pullToRefreshListView.onRefreshComplete();
			pull_to_refresh_gridView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * 获取每周一课数据
	 */
	private class GetDataTask_Week extends AsyncTask<String, Void, String[]> {

		List<CourseListInfo> courseInfoList = null;

		@Override
		protected String[] doInBackground(String... params) {
			if(MyApplication.myUser!=null){
				// Same paging as GetDataTask, but no channel name is sent, and the progress dialog
				// is not touched here.
				courseInfoList = new GetWeekCourse(++pageIndex, 10,
						MyApplication.myUser.getUserID()).connect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (courseInfoList != null) {
				mCourseInfoList.addAll(courseInfoList);
				mAdapter.setData(mCourseInfoList);
			} else {
				Toast.makeText(CourseListActivity.this, "已经没有可供刷新的内容了",
						Toast.LENGTH_SHORT).show();
			}
			pullToRefreshListView.onRefreshComplete();
			pull_to_refresh_gridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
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
	 * Receives menu tab clicks: 1 switches to "全部课程" and reloads the channel tree; 2 only sets the
	 * special-topic flag.
	 */
	private MenuOnclickInterface menuOnclickInterface = new MenuOnclickInterface() {
		
		@Override
		public void clickListener(int click_on) {
			// Runs before isZhuanTi is changed, so initAdapter sees the mode that was active
			// before this click.
			initAdapter();
			if (click_on == 1) {
				
				isZhuanTi = false;
				changeChannel("全部课程");
				menu_layout.changeTvColor(0);
				new GetChannelInfoListThread().start();
			} else if (click_on == 2) {
				
				isZhuanTi = true;
			}
		}
	};
	
	public void initAdapter() {
		// Leaving special-topic mode drops the remembered selection, because those positions index
		// zhuanTiList rather than right_channelInfo.
		if (isZhuanTi) {
			leftChannel_label = -1;
			rightChoose_label = -1;
		} 
		left_adapter.setData(left_channelInfo);
		right_adapter.setData(right_channelInfo);
	}
	
	/**
	 * 改变当前频道并重新加载数据
	 * 
	 * @param cn
	 */
	public void changeChannel(String cn) {
		// Always loads through GetDataTask, whatever the name; callers that need the weekly list
		// start GetDataTask_Week themselves.
		Channel_name = cn;
		title.setText(Channel_name);
		mCourseInfoList.clear();
		pageIndex = 0;
		new GetDataTask().execute(Channel_name);
	}

	/**
	 * 刷新menuLayout的View视图数据
	 * 
	 * @param i
	 */
	public void notifyMenuLayout(int i) {
		menu_layout.changeTvColor(i);
		clear_label();
		notify_menu_adapter();
	}

	/**
	 * 刷新adapter
	 */
	public void notify_menu_adapter() {
		// -1 means no row highlighted in either column.
		right_adapter.setClickNUM(-1);
		left_adapter.setClickNUM(-1);
		right_adapter.notifyDataSetChanged();
		left_adapter.notifyDataSetChanged();
	}

	/**
	 * 清除之前点击的label
	 */
	public void clear_label() {
		left_now = -3;
		leftChannel_label = -1;
		rightChoose_label = -1;
	}

	private boolean isZhuanTi = false;
	private List<ChannelInfo> zhuanTiList = new ArrayList<ChannelInfo>();
	private List<ChannelInfo> zhuanTiList_left = new ArrayList<ChannelInfo>();

	public void initMenuLayout() {
		menu_layout = (xialatishikuang) this.findViewById(R.id.menu_layout);
		menu_layout.setMenuOnclickInterface(menuOnclickInterface);
		left_channelInfo = new ArrayList<ChannelInfo>();
		right_channelInfo = new ArrayList<ChannelInfo>();
		all_channelInfo = new ArrayList<ChannelInfo>();
		left_adapter = new MenuAdapter(left_channelInfo, this);
		right_adapter = new MenuAdapter(right_channelInfo, this);
		
		right_adapter.setNormalBackColor("#89ffffff");
		left_adapter.setNormalTextColor("#FFFFFF");
		
		menu_layout.setAdapters(left_adapter, right_adapter);
		menu_layout.setOnItemClickListeners(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In special-topic mode the left column is backed by zhuanTiList_left, so positions
				// are looked up there.
				List<ChannelInfo> left_channelInfo = isZhuanTi ? zhuanTiList_left : CourseListActivity.this.left_channelInfo;
				title.setText(left_channelInfo.get(position).getChannel_name());
				
				if (left_channelInfo.get(position).getChannel_name().equals("我想听")|| left_channelInfo.get(position).getChannel_name().equals("我来讲")|| left_channelInfo.get(position).getChannel_name().equals("我来秀")) {
					course_back.setVisibility(View.VISIBLE);
					// Setting the name here makes the comparison further down find it unchanged.
					Channel_name = left_channelInfo.get(position).getChannel_name();
					title.setText(Channel_name);
				} else {
					course_back.setVisibility(View.GONE);
				}
				
				
				left_now = position;
				left_adapter.setClickNUM(position);
				right_adapter.setClickNUM(-1);
				// Example: pick left 2 then right 1, so leftChannel_label is 2 and
				// rightChoose_label is 1; opening left 2 again highlights right 1, while left 3
				// highlights nothing.
				if (left_now == leftChannel_label) {
					right_adapter.setClickNUM(rightChoose_label);
				}
				boolean has_son = false;
				// The right column is rebuilt from all_channelInfo on each click: every channel
				// whose parent ID equals the clicked item's channel ID, compared with ==.
				right_channelInfo.clear();
				for (int i = 0; i < all_channelInfo.size(); i++) {
					Log.e("son_cchannel", "-->" + left_channelInfo.get(position).getChannel_id() + ":" + all_channelInfo.get(i).getParent_ID());
					if (left_channelInfo.get(position).getChannel_id() == all_channelInfo.get(i).getParent_ID()) {
						right_channelInfo.add(all_channelInfo.get(i));
						has_son = true;
						Log.e("son_cchannel", "-->" + all_channelInfo.get(i).getChannel_name());
					}
				}
				if (!Channel_name.equals(left_channelInfo.get(position).getChannel_name())) {
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
				}
				changeChannel(left_channelInfo.get(position).getChannel_name());
				menu_layout.changeTvColor(0);
				// A channel with no matching children is final: it has already been loaded, and
				// the pop view is clicked, just as the right-column handler does after a pick.
				if (!has_son && !left_channelInfo.get(position).getChannel_name().equals("每周一课")) {
					menu_layout.getPopView().performClick();
				}
				if (left_channelInfo.get(position).getChannel_name().equals("每周一课")) {
					if (!Channel_name.equals(left_channelInfo.get(position).getChannel_name())) {
						mCourseInfoList.clear();
						mAdapter.setData(mCourseInfoList);
						pageIndex = 0;
						Channel_name = "每周一课";
						title.setText(Channel_name);
					}
					menu_layout.changeTvColor(0);
					// For "每周一课", the weekly task is started as well as the load changeChannel
					// began above.
					new GetDataTask_Week().execute("");
					menu_layout.getPopView().performClick();
				}
				right_adapter.notifyDataSetChanged();
			}
		}, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Normal mode reads the picked row from right_channelInfo; special-topic mode
				// reads the same position from zhuanTiList.
				if (!isZhuanTi) {
					menu_layout.changeTvColor(0);
				}
				if (!isZhuanTi) {
					right_adapter.setClickNUM(position);
					// Stores the pair that the left handler checks before restoring the right
					// highlight.
					leftChannel_label = left_now;
					rightChoose_label = position;
					if (!Channel_name.equals(right_channelInfo.get(position).getChannel_name())) {
						mCourseInfoList.clear();
						mAdapter.setData(mCourseInfoList);
						pageIndex = 0;
					}
					changeChannel(right_channelInfo.get(position).getChannel_name());
				} else {
					right_adapter.setClickNUM(position);
					leftChannel_label = left_now;
					rightChoose_label = position;
					if (!Channel_name.equals(zhuanTiList.get(position).getChannel_name())) {
						mCourseInfoList.clear();
						mAdapter.setData(mCourseInfoList);
						pageIndex = 0;
					}
					changeChannel(zhuanTiList.get(position).getChannel_name());
				}
				menu_layout.getPopView().performClick();
				course_back.setVisibility(View.GONE);
			}
		});
		
		
		
		menu_layout.getLl_hot().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				course_back.setVisibility(View.GONE);
				initAdapter();
				// Returns to normal mode; initAdapter runs first, so if special-topic mode was
				// active the remembered labels are cleared.
				isZhuanTi = false;
				if (!Channel_name.equals("最新课程")) {
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
				}
				changeChannel("最新课程");
				notifyMenuLayout(2);
			}
		});
		
		menu_layout.getLl_new().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				course_back.setVisibility(View.GONE);
				isZhuanTi = true;
				menu_layout.initWindow(2);
				// In special-topic mode the left column shows zhuanTiList_left and the right
				// adapter is bound to zhuanTiList, so the right handler's zhuanTiList lookup lines
				// up with the visible rows.
				left_adapter.setData(zhuanTiList_left);
				right_channelInfo.clear();
				right_channelInfo.addAll(zhuanTiList);
				right_adapter.setData(zhuanTiList);
				right_adapter.notifyDataSetChanged();
				right_channelInfo.clear();
				right_adapter.notifyDataSetChanged();
				
				if (!Channel_name.equals("专题课程")) {
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
				}
				changeChannel("专题课程");
				// Menu state 1 belongs to special-topic courses; the hot tab uses 2 and the weekly
				// tab uses 3.
				notifyMenuLayout(1);
			}
		});
		
		menu_layout.getLl_well().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				course_back.setVisibility(View.GONE);
				initAdapter();
				isZhuanTi = false;
				if (!Channel_name.equals("每周一课")) {
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
					// Only when switching from another channel are the name and the title changed,
					// and the title reads "最热课程" even though the channel is "每周一课". The weekly
					// fetch below runs in both cases.
					Channel_name = "每周一课";
					title.setText("最热课程");
				}
				new GetDataTask_Week().execute("");
				notifyMenuLayout(3);
			}
		});
		
		menu_layout.getchangeLayout_imageView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips which view is visible and tells the shared adapter which layout to use;
				// the loaded courses stay as they are.
				if (isGrid) {
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pull_to_refresh_gridView.setVisibility(View.GONE);
					isGrid = false;
					mAdapter.setLayout(true);
					mAdapter.notifyDataSetChanged();
				} else {
					pullToRefreshListView.setVisibility(View.GONE);
					pull_to_refresh_gridView.setVisibility(View.VISIBLE);
					isGrid = true;
					mAdapter.setLayout(false);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	class GetChannelInfoListThread extends Thread {
			
		int infostate = 0;
		int parentId = -1;
		int pids = -1;
		int channelId = -1;
		/**
		 * Created when the thread object is built on the main thread, so the posted runnable runs
		 * there and can touch the adapters.
		 */
		private Handler handler = new Handler();

		public GetChannelInfoListThread() {
		}

		@Override
		public void run() {
			// Stored in an activity field from this worker thread; the posted runnable reads the
			// field, not a local copy.
			lCourseChannelList = new GetChannelInfoList().connect();
			
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.e("GetChannelInfo", "刷新数据");
					// A null or empty response leaves all menu lists as they were.
					if (lCourseChannelList != null && lCourseChannelList.size() > 0) {
						all_channelInfo.clear();
						zhuanTiList.clear();
						zhuanTiList_left.clear();
						for (int i = 0; i < lCourseChannelList.size(); i++) {
							// zhuanTiList gets the children of channel 197, and zhuanTiList_left
							// gets channel 197 itself.
							if (lCourseChannelList.get(i).getParent_ID() == 197) {
								zhuanTiList.add(lCourseChannelList.get(i));
							}
							if (lCourseChannelList.get(i).getChannel_id() == 197) {
								zhuanTiList_left.add(lCourseChannelList.get(i));
							}
						}
						
						left_channelInfo.clear();
						for (int i = 0; i < lCourseChannelList.size(); i++) {
							// The left column gets top-level channels (parent ID 0), except the
							// four names filtered here.
							if (lCourseChannelList.get(i).getParent_ID() == 0) {
								String channel_name = lCourseChannelList.get(i).getChannel_name();
								if (!channel_name.equals("我想听")&& !channel_name.equals("我来讲")&& !channel_name.equals("我来秀") && !channel_name.equals("每周一课")) {
									left_channelInfo.add(lCourseChannelList.get(i));
								}
							}
						}
						// Keeps the full tree for the child lookup in the left-column click
						// handler.
						all_channelInfo.addAll(lCourseChannelList);
						left_adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	
	/**
	 * 播放视频
	 * 
	 * @param info
	 */
	public void toPlay(CourseListInfo info) {
		Intent intent = null;
		// "bytime" opens HtmlWebPageActivity with the URL and course number, "nstdc" and
		// "jyzxnews" pass the whole info object to PlayVideoActivity, and any other type starts
		// nothing.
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
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	public void saveCourseProgress() {
	}
	
	/**
	 * ListView自适应高度
	 * 
	 * @param listView
	 */
	public static void getTotalHeightofListView(ListView listView) {

		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is inflated fresh and measured with no size limit, so the sum is the rows'
		// natural heights.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. Example: 3 rows of 100px with a 2px divider
		// give 300 + 2×2 = 304. With zero rows the result is minus one divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	/**
	 * 自动设置ListView高度（条目总高度乘以3）
	 * 
	 * @param listView
	 */
	public static void getTotalHeightofListView_2(ListView listView) {

		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 100px with a 2px divider give 300×3 + 4 = 904.
		params.height = totalHeight * 3 + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	class UpdateUserCourseTHread extends Thread {

		CourseListInfo Courseinfo;
		Handler handler ;

		public UpdateUserCourseTHread(CourseListInfo Courseinfo) {
			this.Courseinfo = Courseinfo;
			// The Handler is built in the constructor, so it binds to the thread that creates this
			// object, which is the main thread when a course is clicked.
			handler = new Handler();
		}

		@Override
		public void run() {
			final UpdateUserCourseResult result = new UpdateUserCourse(
					MyApplication.myUser.getUserID(),
					Courseinfo.getCourseNumber(), "add").connect();
			// On result "1" the course opens through toPlay, called from this worker thread; any
			// other result shows the server's message as a toast on the handler's thread, and a
			// null result does nothing.
			if (result != null) {
				if ("1".equals(result.getResult())) {
					toPlay(Courseinfo);
				}else{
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

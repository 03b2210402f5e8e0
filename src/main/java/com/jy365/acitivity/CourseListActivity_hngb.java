/*
 * Shows a paged, pull-to-refresh list of courses for a chosen channel and lets the user switch
 * channels through a two-level drop-down menu. Channel data is fetched once on a background thread
 * and split into top-level entries, child entries and topic entries; a left-menu tap fills the
 * right menu with that entry's children. Picking a channel resets the shared course list and page
 * counter, then an AsyncTask fetches the next page of ten and appends it to the one adapter that
 * backs both the list and the grid view. A tapped course either opens a web page or a video
 * player, and the view is recorded against the user when one is logged in.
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
import com.jy365.view.xialatishikuang;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity_hngb extends BaseActivity {
	private PullToRefreshListView pullToRefreshListView ;
	private PullToRefreshGridView pull_to_refresh_gridView;
	private Button search_btn;
	private TextView title;
	private ImageView back_iv;
	private ImageView course_back;
	
	/**
	 * Raw channel list from the last successful fetch; written on the worker thread and read only
	 * inside the runnable posted back to the UI thread.
	 */
	List<ChannelInfo> lCourseChannelList = null;
	/**
	 * Index of the left-menu row last tapped; -3 after a reset so it cannot equal
	 * leftChannel_label (-1) until a right row is chosen.
	 */
	private int left_now = -3;
	/**
	 * Left row that was current when a right row was last chosen; paired with rightChoose_label to
	 * restore the right highlight when that left row is tapped again.
	 */
	private int leftChannel_label = -1;
	private int rightChoose_label = -1;
	private List<ChannelInfo> left_channelInfo;
	private List<ChannelInfo> right_channelInfo;
	private List<ChannelInfo> all_channelInfo;
	private MenuAdapter left_adapter;
	private MenuAdapter right_adapter;
	private xialatishikuang menu_layout;
	
	
	private VideoListAdapter mAdapter;// 视频列表切换适配器
	/**
	 * Current channel; it is both the query sent by GetDataTask and the switch for refreshes,
	 * since the name "每周一课" routes them to GetDataTask_Week instead.
	 */
	private String Channel_name= "最新课程";
	/**
	 * Last page requested; each task pre-increments it, so after a reset to 0 the first request
	 * asks for page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Accumulates every fetched page; tasks append to it and hand it back to mAdapter, and channel
	 * switches clear it.
	 */
	List<CourseListInfo> mCourseInfoList = new ArrayList<CourseListInfo>();// 存储视频列表请求返回集合
	private int zhuanti_right_label = -1;
	private ProgressDialog progressDialog;
	/**
	 * Starts true but init_viewMessage sets it false during setup, so the screen always opens in
	 * list mode.
	 */
	private boolean isGrid = true;
	private boolean isZhuanTi = false;
 
	private MenuOnclickInterface menuOnclickInterface = new MenuOnclickInterface(){
		@Override
		public void clickListener(int sort) {
			initAdapter();
			if(sort == 1){
				isZhuanTi = false;
				changeChannel("全部课程");
				menu_layout.changeTvColor(0);
				new GetChannelInfoListThread().start();
			}else if(sort == 2){
				isZhuanTi = true;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courselistactivity_hngb);

		// Shown before any request starts; GetDataTask.onPostExecute and onPause dismiss it.
		progressDialog = ProgressDialog.show(this, "",
                "Loading...", true, false);
		progressDialog.setCanceledOnTouchOutside(true);
		MyApplication.activityList.add(this);//加载到栈中 
		
		// init_widgets must run before initMenuLayout and init_Data: it creates mAdapter and the
		// title view that the menu handlers and tasks use, and initMenuLayout creates the lists
		// and adapters that the channel thread fills.
		init_widgets();
		initMenuLayout();
 
		init_Data();
	}
	
	public void init_Data(){

		// Channel loading and the first page of "最新课程" run concurrently; they touch separate
		// lists, so their completion order does not matter.
		new GetChannelInfoListThread().start();
		new GetDataTask().execute(Channel_name);
		notifyMenuLayout(2);
	}
	
	public void init_widgets(){
		 course_back = (ImageView) findViewById(R.id.course_back);
		
		// init_pullToRefresh must come first because it creates mAdapter, which the grid setup and
		// init_viewMessage use.
		init_pullToRefresh();
		init_pullToRefresh_GridView();
		init_back();
		init_search();
		init_title();
		init_viewMessage();
	}
	public void init_viewMessage(){
		 isGrid = false;
		 pull_to_refresh_gridView.setVisibility(View.GONE);
		 pullToRefreshListView.setVisibility(View.VISIBLE);
		 // The same adapter backs both views; setLayout(true) is the value used whenever the list
		 // view is shown, false for the grid.
		 mAdapter.setLayout(true);
	}
	public void init_title(){
		 title  =(TextView)findViewById(R.id.title);
		 title.setText("最新课程");
	}
	public void init_pullToRefresh_GridView(){
		pull_to_refresh_gridView = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_gridView);
		// Set a listener to be invoked when the list
		// should be refreshed.
		pull_to_refresh_gridView.setMode(Mode.BOTH);
		pull_to_refresh_gridView.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(CourseListActivity_hngb.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel 
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here
				
				if(!Channel_name.equals("每周一课")){
					new GetDataTask().execute(Channel_name);
				}else{
					new GetDataTask_Week().execute("");
				}
			}
		});
		GridView gridView = pull_to_refresh_gridView.getRefreshableView();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid passes its position straight to the adapter, unlike the list handler,
				// which shifts it by one.
				CourseListInfo data = mAdapter.getItem(position);
				toPlay(data);// 课程播放
			}
			
		});
	}
	/**
	 * 返回画面,关闭activity
	 */
	public void init_back(){
		back_iv  = (ImageView) findViewById(R.id.back);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseListActivity_hngb.this.finish();
			}
		});
	}
	/**
	 * 跳转至课程的搜索界面
	 */
	public void init_search(){
		search_btn = (Button) findViewById(R.id.ld_search);
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseListActivity_hngb.this,SearchActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化PullToRefref
	 */
	public void init_pullToRefresh(){
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);

		// Set a listener to be invoked when the list
		// should be refreshed.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(CourseListActivity_hngb.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel 
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here
				
				if(!Channel_name.equals("每周一课")){
					new GetDataTask().execute(Channel_name);
				}else{
					new GetDataTask_Week().execute("");
				}
			}
		});

		//初始化系列课程切换适配器
		mAdapter = new VideoListAdapter();
		
		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list's position is lowered by one before lookup, while the grid handler uses
				// the position unchanged.
				CourseListInfo data = mAdapter.getItem(position-1);
				toPlay(data);// 课程播放
			}
			
		});
	}
	
	public void initMenuLayout(){
		menu_layout = (xialatishikuang) findViewById(R.id.menu_layout);
		menu_layout.setMenuOnclickInterface(menuOnclickInterface);
		left_channelInfo = new ArrayList<ChannelInfo>();
		right_channelInfo = new ArrayList<ChannelInfo>();
		all_channelInfo = new ArrayList<ChannelInfo>();
		
		// Each adapter is built over the list object it displays, so later clear/add calls on
		// left_channelInfo and right_channelInfo change what the menu shows once notified.
		left_adapter = new MenuAdapter(left_channelInfo,this);
		right_adapter = new MenuAdapter(right_channelInfo,this);

		right_adapter.setNormalBackColor("#89ffffff");
		left_adapter.setNormalTextColor("#FFFFFF");
		menu_layout.setAdapters(left_adapter,right_adapter);

		menu_layout.setOnItemClickListeners(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In topic mode the left list shows zhuanTiList_left, so positions are looked up there.
				List<ChannelInfo> left_channelInfo = isZhuanTi ? zhuanTiList_left : CourseListActivity_hngb.this.left_channelInfo;
				title.setText(left_channelInfo.get(position).getChannel_name());
				// Only these three names show course_back and rename the current channel at once;
				// changeChannel below sets the same name again anyway.
				if(left_channelInfo.get(position).getChannel_name().equals("我想听")
						||left_channelInfo.get(position).getChannel_name().equals("我来讲")
						||left_channelInfo.get(position).getChannel_name().equals("我来秀")){
					course_back.setVisibility(View.VISIBLE);
					Channel_name = left_channelInfo.get(position).getChannel_name();
					title.setText(Channel_name);
				}else{
					course_back.setVisibility(View.GONE);
				}
				left_now = position;
				left_adapter.setClickNUM(position);

				//初始化选项为-1，不存在右侧选择，清除初始之前的右侧选择
				right_adapter.setClickNUM(-1);

				// Restores the right-side highlight only when returning to the left row under
				// which a right row was picked; e.g. after choosing right row 4 under left row 2,
				// tapping left 2 again highlights row 4, tapping left 3 highlights none.
				if(left_now == leftChannel_label){
					right_adapter.setClickNUM(rightChoose_label);//再次选中左侧已选状态的选项，显示出右侧选择
				}
				boolean has_son = false;
				right_channelInfo.clear();
				// Children are found by scanning every channel for a parent ID equal to the tapped
				// channel's ID, so the right menu is rebuilt from scratch on each tap.
				for(int i=0;i<all_channelInfo.size();i++){
					Log.i("son_cchannel","-->"+left_channelInfo.get(position).getChannel_id()+":" + all_channelInfo.get(i).getParent_ID());
					//判断是否有子无可选
					if(left_channelInfo.get(position).getChannel_id() == all_channelInfo.get(i).getParent_ID()){
						right_channelInfo.add(all_channelInfo.get(i));
						has_son = true;
						Log.i("son_cchannel","-->"+all_channelInfo.get(i).getChannel_name());


					}
				}
				// Pushes an emptied list to the adapter only on a real channel change, so the view
				// blanks before the new page arrives.
				if(! (Channel_name.equals(left_channelInfo.get(position).getChannel_name()))){
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
				}
				changeChannel(left_channelInfo.get(position).getChannel_name());
				menu_layout.changeTvColor(0);
				// A channel without children needs no right-menu choice, so the pop view is
				// clicked to close the menu; the weekly channel closes it further down after
				// starting its own task.
				if(has_son == false&&!left_channelInfo.get(position).getChannel_name().equals("每周一课")){
					menu_layout.getPopView().performClick();//若无子选，则为null，则需要添加此句，隐藏menu
				}

				if(left_channelInfo.get(position).getChannel_name().equals("每周一课")){
					// changeChannel above has already set Channel_name to this name, so this inner
					// reset does not run on this path.
					if(!(Channel_name.equals(left_channelInfo.get(position).getChannel_name()))){
						mCourseInfoList.clear();
						mAdapter.setData(mCourseInfoList);
						pageIndex = 0;
						Channel_name = "每周一课";
						title.setText(Channel_name);
					}

					menu_layout.changeTvColor(0);
					new GetDataTask_Week().execute("");

					menu_layout.getPopView().performClick();
				}
				right_adapter.notifyDataSetChanged();
			}
		},new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In topic mode the right rows come from zhuanTiList rather than
				// right_channelInfo, so each branch reads the matching list.
				if(!isZhuanTi){
					menu_layout.changeTvColor(0);
				}
				if(!isZhuanTi){
				right_adapter.setClickNUM(position);
				// Remembers which left row this pick belongs to, for the restore check in the
				// left-menu handler.
				leftChannel_label = left_now;
				rightChoose_label = position;
				 if(! (Channel_name.equals(right_channelInfo.get(position).getChannel_name()))){
					 mCourseInfoList.clear();
					 mAdapter.setData(mCourseInfoList);
					 pageIndex = 0;
				 }
				 changeChannel(right_channelInfo.get(position).getChannel_name());
				}else{

					right_adapter.setClickNUM(position);
					leftChannel_label = left_now;
					rightChoose_label = position;
					if(! (Channel_name.equals(zhuanTiList.get(position).getChannel_name()))){
						mCourseInfoList.clear();
						mAdapter.setData(mCourseInfoList);
						pageIndex = 0;
					}
					changeChannel(zhuanTiList.get(position).getChannel_name());
				}
				// Any right-row pick closes the menu and hides course_back, which only the three
				// special left channels show.
				menu_layout.getPopView().performClick();
				course_back.setVisibility(View.GONE);
			}
		});
		//最新课程
		menu_layout.getLl_hot().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				course_back.setVisibility(View.GONE);
				// initAdapter runs before isZhuanTi is cleared so that leaving topic mode also
				// drops the remembered left/right labels.
				initAdapter();
				isZhuanTi = false;
				if(! (Channel_name.equals("最新课程"))){
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
				}
				changeChannel("最新课程");
				notifyMenuLayout(2);
			}
		});
		//专题课程
		menu_layout.getLl_new().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				course_back.setVisibility(View.GONE);
				isZhuanTi = true;
				menu_layout.initWindow(2);
				// Points both menus at the topic lists. right_channelInfo is filled and then
				// emptied, so it holds nothing once topic mode starts and is repopulated only by
				// the next non-topic left tap.
				left_adapter.setData(zhuanTiList_left);
				right_channelInfo.clear();
				right_channelInfo.addAll(zhuanTiList);
				right_adapter.setData(zhuanTiList);
				right_adapter.notifyDataSetChanged();
				right_channelInfo.clear();
				right_adapter.notifyDataSetChanged();
				if(! (Channel_name.equals("专题课程"))){
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
				}
				changeChannel("专题课程");
				notifyMenuLayout(1);
				
			}
		});
		//最热课程
		menu_layout.getLl_well().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				course_back.setVisibility(View.GONE);
				initAdapter();
				isZhuanTi = false;
				// Channel_name becomes "每周一课" while the title reads "最热课程", so later pulls on this
				// view go to GetDataTask_Week.
				if(! (Channel_name.equals("每周一课"))){
					mCourseInfoList.clear();
					mAdapter.setData(mCourseInfoList);
					pageIndex = 0;
					Channel_name = "每周一课";
					title.setText("最热课程");
				}

				new GetDataTask_Week().execute("");
				notifyMenuLayout(3);
				
			}
		});
		
		//课程列表画面切换（ListView  <===>  GridView）
		menu_layout.getchangeLayout_imageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only visibility and the adapter's layout flag change; the data and page counter
				// are shared, so switching views keeps the loaded pages.
				if(isGrid){
					 pullToRefreshListView.setVisibility(View.VISIBLE);
					 pull_to_refresh_gridView.setVisibility(View.GONE);
					 isGrid = false;
					 mAdapter.setLayout(true);
					 mAdapter.notifyDataSetChanged();
				}else{
					 pullToRefreshListView.setVisibility(View.GONE);
					 pull_to_refresh_gridView.setVisibility(View.VISIBLE);
					 isGrid = true;
					 mAdapter.setLayout(false);
					 mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The dialog is created in onCreate, so the null check only matters if onPause arrives
		// before that.
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
	}
	/**
	 * Reattaches the non-topic lists to both menus. The labels are cleared only when called while
	 * still in topic mode, so a selection remembered in normal mode survives.
	 */
	public void initAdapter(){
		if(isZhuanTi){
			leftChannel_label = -1;
			rightChoose_label = -1;
		}
		left_adapter.setData(left_channelInfo);
		right_adapter.setData(right_channelInfo);
	}
	//改变课程栏目频道
	public void changeChannel(String cn){
		Channel_name = cn;
		title.setText(Channel_name);
		mCourseInfoList.clear();
		pageIndex = 0;
		new GetDataTask().execute(Channel_name);
	}
	//重置菜单选中状态
	public  void notifyMenuLayout(int i){
		menu_layout.changeTvColor(i);
		clear_label();
		notify_menu_adapter();
	}
	public void notify_menu_adapter(){
		// -1 is the "nothing selected" value the handlers also use for the right menu.
		right_adapter.setClickNUM(-1);
		left_adapter.setClickNUM(-1);
		right_adapter.notifyDataSetChanged();
		left_adapter.notifyDataSetChanged();
	}
	public void clear_label(){
		left_now = -3;
		leftChannel_label = -1;
		rightChoose_label = -1;
	}
	// 开始播放课程数据
	public void toPlay(CourseListInfo info){
		// The recording call goes out on its own thread and is not awaited, so playback starts
		// whether or not it succeeds.
		if(MyApplication.myUser.getUserID()!=null){
			//课程播放后将用户ID和课程ID存入到后台中,记录用户观看的课程
			new UpdateUserCourseTHread(info.getCourseNumber()).start();
		}
		
		Intent intent = null;
		// "bytime" courses open their ONLINE_URL in a web page; any other type passes the whole
		// serializable course to the video player.
		if(info.getCourseType().equals("bytime")){
			intent = new Intent(CourseListActivity_hngb.this,HtmlWebPageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", info.getONLINE_URL());
			intent.putExtras(bundle);
		}else{
			intent = new Intent(CourseListActivity_hngb.this, PlayVideoActivity_zk.class);
	 		Bundle bundle = new Bundle();
	 		bundle.putSerializable("info", info);
	 		intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	public void saveCourseProgress(){
    }
	
	// 记录用户观看的课程
	class UpdateUserCourseTHread extends Thread{
		UpdateUserCourseResult result;
		String CourseNumber;
		Handler handler;

		public UpdateUserCourseTHread(String CourseNumber) {
			this.CourseNumber = CourseNumber;
			handler = new Handler();
		}
		@Override
		public void run() {
			// Sends the user ID, course number and the action "add" in one blocking call on this
			// worker thread.
			result = new UpdateUserCourse(MyApplication.myUser.getUserID(),CourseNumber,"add").connect();
			handler.post(new Runnable() {
				
				@Override
				public void run() {
				}
			});
		}
	}
	
	//每周一课的加载更多方法
	private class GetDataTask_Week extends AsyncTask<String, Void, String[]> {
		List<CourseListInfo> courseInfoList = null;
		
		@Override
		protected String[] doInBackground(String... param) {
			// Requests pages of ten for the current user; the counter is advanced before the call,
			// so an empty or failed fetch still moves on to the next page.
			GetWeekCourse getCourse = new GetWeekCourse(++pageIndex,10, MyApplication.myUser.getUserID());
			courseInfoList = getCourse.connect();//开始联网请求
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			// A null result is treated as no more content; a non-null page is appended, not
			// substituted.
			if(courseInfoList != null){
				mCourseInfoList.addAll(courseInfoList);
				mAdapter.setData(mCourseInfoList);
			}else{
				Toast.makeText(CourseListActivity_hngb.this, "已经没有可供刷新的内容了", Toast.LENGTH_SHORT).show();
			}
			                                                     
			// Call onRefreshComplete when the list has been refreshed.
			pullToRefreshListView.onRefreshComplete();
			pull_to_refresh_gridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	

	// 请求更新页数,更新视频列表适配器数据
	private class GetDataTask extends AsyncTask<String, Void, String[]> {
		List<CourseListInfo> courseInfoList = null;
		
		@Override
		protected String[] doInBackground(String... param) {
			
			// Without a logged-in user no request is made, courseInfoList stays null and
			// onPostExecute shows the "nothing more" toast.
			if(MyApplication.myUser!=null){
				// Arguments are channel name, page size 10, the next page number, an empty string
				// and the user ID; e.g. after changeChannel the first call asks for page 1, and a
				// pull then asks for page 2.
				GetCourseInfoList getCourse = new GetCourseInfoList(param[0],10,++pageIndex,"",MyApplication.myUser.getUserID());
				courseInfoList = getCourse.connect();//开始联网请求
				return null;
			}else{
				return null;
			}
		}
		@Override
		protected void onPostExecute(String[] result) {
			// Every completed fetch dismisses the startup dialog, so it closes after the first
			// page of any channel.
			progressDialog.dismiss();
			if(courseInfoList != null){
				mCourseInfoList.addAll(courseInfoList);
				mAdapter.setData(mCourseInfoList);
			}else{
				Toast.makeText(CourseListActivity_hngb.this, "已经没有可供刷新的内容了", Toast.LENGTH_SHORT).show();
			}
			                                                     
			// Call onRefreshComplete when the list has been refreshed.
			pullToRefreshListView.onRefreshComplete();
			pull_to_refresh_gridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * Channels whose parent ID is 197 go here and form the topic-mode right menu.
	 */
	private List<ChannelInfo> zhuanTiList = new ArrayList<ChannelInfo>();
	/**
	 * The channel whose own ID is 197 goes here as the single topic-mode left entry.
	 */
	private List<ChannelInfo> zhuanTiList_left = new ArrayList<ChannelInfo>();
	//加载栏目
	class GetChannelInfoListThread extends Thread {
					int infostate = 0;
					int parentId = -1;
					int pids = -1;
					int channelId = -1;
					
					/**
					 * Built when the thread object is created on the UI thread, so the posted
					 * runnable can touch adapters and views.
					 */
					private Handler handler = new Handler();
					
					public GetChannelInfoListThread() {
					}
					@Override
					public void run() {
						GetChannelInfoList getChannelList = new GetChannelInfoList();
						// The request runs on this worker thread; only the posted runnable below
						// reads the result and changes menu data.
						lCourseChannelList = getChannelList.connect();//发起联网请求设置栏目信息集合
						handler.post(new Runnable() {
							@Override
							public void run() {
								Log.e("GetChannelInfo","刷新数据");
								// A null or empty result leaves every menu list as it was, keeping
								// the previous channels on screen.
								if(null != lCourseChannelList && lCourseChannelList.size() > 0){
									all_channelInfo.clear();
									zhuanTiList.clear();
									zhuanTiList_left.clear();
									//填充专题课程
					        for(int k = 0;k < lCourseChannelList.size();k++){
					        	if(lCourseChannelList.get(k).getParent_ID() == 197){
					        		zhuanTiList.add(lCourseChannelList.get(k));
					        	}
								if(lCourseChannelList.get(k).getChannel_id() == 197){
									zhuanTiList_left.add(lCourseChannelList.get(k));
								}
					        }
									left_channelInfo.clear();
									// 填充左边
									for(int i=0;i<lCourseChannelList.size();i++){
										// Only top-level entries (parent ID 0) go on the left,
										// minus four names that are reached elsewhere, such as
										// "每周一课" from its own header item.
										if(lCourseChannelList.get(i).getParent_ID() == 0){
											String channel_name = lCourseChannelList.get(i).getChannel_name();
											if(!channel_name.equals("我想听")&&
													!channel_name.equals("我来讲")&&
														!channel_name.equals("我来秀")&&
															!channel_name.equals("每周一课")
													){
												left_channelInfo.add(lCourseChannelList.get(i));
											}
										}
									}
									
									//填充中间容器
									all_channelInfo.addAll(lCourseChannelList);
									
									left_adapter.notifyDataSetChanged();
									
								}
							}
						});
					}
				};
				
				// 长度适配
				public static void getTotalHeightofListView(ListView listView) {  
					
			        // Builds every row without recycling and measures it unbounded to add up the
			        // natural heights, then sets the view to that sum plus one divider between
			        // each pair; e.g. 3 rows of 50 px with a 2 px divider gives 150 + 4 = 154.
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
			        // Fixing the height lets the list show all rows at once, for example inside a
			        // scrolling parent.
			        ViewGroup.LayoutParams params = listView.getLayoutParams();   
			        params.height = totalHeight   
			                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));   
			        listView.setLayoutParams(params);   
			        listView.requestLayout();
			    }  
				public static void getTotalHeightofListView_2(ListView listView) {  
					
			        // Same measuring pass as getTotalHeightofListView, but the row total is
			        // tripled before dividers are added.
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
			        // e.g. 3 rows of 50 px with a 2 px divider: 150 × 3 + 2 × 2 = 454.
			        params.height = totalHeight*3
			        		+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));   
			        listView.setLayoutParams(params);   
			        listView.requestLayout();
			    }
}

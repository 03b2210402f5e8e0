/*
 * Shows the user's courses in a pull-to-refresh list with two tabs: unfinished while flag is
 * false, finished history while it is true. Requests go to MyCoursePresenter, which answers
 * through the MyCourseListCallBack methods. Each callback appends to its own list and gives that
 * list to the shared adapter only while its tab is current. A pull down, a tab tap or onResume
 * clears the current list and requests "下拉"; a pull up requests "上拉" and keeps what is loaded, so
 * the reply is appended. The activity stays registered in MyApplication.activityList until
 * onDestroy.
 */
package com.jy365.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.jy365.hunan.R;
import com.jy365.presenter.MyCoursePresenter;
import com.jy365.protocol.MyCourseListCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程列表
 */
public class MyCourseActivity extends BaseActivity implements MyCourseListCallBack{
	private MyClasscourseAdapter mAdapter;// 适配器
	private MyCoursePresenter myCoursePresenter=null;
	private TextView button1,button2;
	private ImageView back;//返回键
	protected ListView listView;
	/**
	 * Both lists persist across tab switches; flag decides which one reaches the adapter.
	 */
	List<CourseListInfo> unFinish_courseList=new ArrayList<CourseListInfo>();
	List<CourseListInfo> finish_courseList=new ArrayList<CourseListInfo>();//历史记录
	private PullToRefreshListView pullToRefreshListView;//列表布局view
	private MyApplication app=null;
	public boolean flag=false;//true:历史记录 false:未完成
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=(MyApplication)MyApplication.getContext().getApplicationContext();
		setContentView(R.layout.activity_mycourse);
		
		MyApplication.activityList.add(this);
		myCoursePresenter=new MyCoursePresenter(this);
		button1=(TextView) findViewById(R.id.button1);
		button2=(TextView) findViewById(R.id.button2);
		// The screen opens on the unfinished tab, matching flag's initial false.
		button1Backgroud();
			button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							flag=false;
							button1Backgroud();
							// The list is emptied before the "下拉" request so the reply replaces
							// the old rows instead of being appended to them.
							unFinish_courseList.clear();
							mAdapter.notifyDataSetChanged();	
							myCoursePresenter.getUnFinishCourseList("下拉");
					
					}
			});
			
			
			button2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							button2Backgroud();
							flag=true;//区分 历史记录和未完成
							finish_courseList.clear();
							mAdapter.notifyDataSetChanged();
							myCoursePresenter.getfinishCourseList("下拉");
							// The finished list is handed to the adapter here as well as in
							// onFinishCourseList, so the tab switches without waiting for the
							// reply.
							mAdapter.setData(finish_courseList);
					}
			});

		back = (ImageView) findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	//	***********************初始化	****************************************
		// 获取控件
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// 设置上拉下拉模式
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {// 下拉时，重新加载内容
				if(flag){
					finish_courseList.clear();
					myCoursePresenter.getfinishCourseList("下拉");
				}else{
					unFinish_courseList.clear();
					myCoursePresenter.getUnFinishCourseList("下拉");
				}							
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(flag){
					myCoursePresenter.getfinishCourseList("上拉");
				}else{
					myCoursePresenter.getUnFinishCourseList("上拉");
				}
			}

		});

		// 需要由PulToRefreshListView调用getRefreshableView()获取真正的ListView
		ListView listView = pullToRefreshListView.getRefreshableView();
		// 适配器
		mAdapter = new MyClasscourseAdapter();	
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {		
			// The pull-to-refresh ListView puts a header row at position 0, so positions are
			// shifted by one: tapping the first course (position 1) reads adapter item 0.
			CourseListInfo courseListInfo=mAdapter.getItem(position-1);
				//分为两个类型的课程:此时暂时只有在线直播和点播的分类
				Intent intent;
			
				// "bytime" courses open their ONLINE_URL in a web page with the course number;
				// every other type passes the whole CourseListInfo to the video player.
				if(courseListInfo.getCourseType().equals("bytime")){
					//进入webview.
					intent=new Intent(MyCourseActivity.this,HtmlWebPageActivity.class);
					intent.putExtra("url",courseListInfo.getONLINE_URL());
					intent.putExtra("CourseNumber", courseListInfo.getCourseNumber());
				}else{
					//点播类型:进入视频播放地址.				
					intent=new Intent(MyCourseActivity.this,PlayVideoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", courseListInfo);
					/* 设置Intent的Extras */
					intent.putExtras(bundle);
				}	
				startActivity(intent);
			}

		});
	
	}
	
	//按钮背景切换
	private void button1Backgroud(){
		button1.setTextColor(Color.parseColor("#E0222C"));
		button1.setBackgroundResource(R.drawable.left_blue_drawable);
		button2.setBackgroundResource(R.drawable.right_write_drawable);
		button2.setTextColor(Color.parseColor("#ffffff"));
	}
	private void button2Backgroud(){
		button2.setTextColor(Color.parseColor("#E0222C"));
		button2.setBackgroundResource(R.drawable.right_blue_drawable);
		button1.setBackgroundResource(R.drawable.left_write_drawable);
		button1.setTextColor(Color.parseColor("#ffffff"));
	}

	
	public void onResume() {
		super.onResume();
		// The current tab is reloaded from scratch each time the screen becomes visible, including
		// the first start, so returning from a course shows fresh data.
		if(flag){
			finish_courseList.clear();
			myCoursePresenter.getfinishCourseList("下拉");
		}else{
			unFinish_courseList.clear();
			myCoursePresenter.getUnFinishCourseList("下拉");
		}
	
	}

	public void onPause() {
		super.onPause();
		
	}

	
	public void onStop() {
		super.onStop();
	}

	
	public void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
	}
	
	public void onStart() {
		super.onStart();
	}
	

	@Override
	public void onUnFinishCourseList(List<CourseListInfo> list) {
		// A null list is treated as "no more data". The adapter is still refreshed while this tab
		// is shown, and the pull indicator is stopped, so the spinner never hangs.
		if(list != null) {
			unFinish_courseList.addAll(list);
		}else{			
			Toast.makeText(this, "已经没有新数据了", Toast.LENGTH_LONG).show();
		}
		// If the user switched to the history tab before this reply arrived, the rows are stored
		// but not shown.
		if(!flag) {
			mAdapter.setData(unFinish_courseList);//数据放到pullview里面
		}
		pullToRefreshListView.onRefreshComplete();
	
	}

	@Override
	public void onFinishCourseList(List<CourseListInfo> list) {
		if(list != null) {
			finish_courseList.addAll(list);
		}else{
			Toast.makeText(this, "已经没有新数据了", Toast.LENGTH_LONG).show();
		}
		// Same rule as the unfinished callback: stored always, shown only while the history tab is
		// current.
		if(flag) {
			mAdapter.setData(finish_courseList);
		}
		pullToRefreshListView.onRefreshComplete();
		
	}

	public void finishMyCourse() {
		finish();
	}


}

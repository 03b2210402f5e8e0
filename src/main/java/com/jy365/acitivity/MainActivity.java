/*
 * Hosts the app's main screen: a bottom bar of five tabs that swap fragments into the
 * R.id.currentFragment container. Every tab except home sends a user who is not logged in
 * (MyApplication.myUser is null) to LoginActivity instead of switching. onCreate wires the views
 * and listeners, shows the home fragment, then starts two background threads. One uploads study
 * progress that the two DAO classes stored as "offline"; the other asks the server for the latest
 * version and, on the UI thread, offers a download. Pressing back asks for confirmation, then
 * cancels pending downloads, reports logout for a logged-in user and finishes.
 */
package com.jy365.acitivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jy365.application.MyApplication;
import com.jy365.bean.UserStudyInfoList;
import com.jy365.db.NstdcProgressDao;
import com.jy365.db.VedioProgressDao;
import com.jy365.fragment.AboutUsFragment;
import com.jy365.fragment.HomeFragment;
import com.jy365.fragment.PC_PlatformFragment;
import com.jy365.fragment.PersonalFragment;
import com.jy365.fragment.StudentStyleFragment;
import com.jy365.fragment.TestFragment;
import com.jy365.http.CheckVersion;
import com.jy365.http.PostStudyInfo;
import com.jy365.http.UpdateLoginStatus;
import com.jy365.http.UploadTimeNode;
import com.jy365.hunan.R;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.AppUtils;
import com.jy365.tools.DownloadThread;
import com.jy365.tools.FileHelper;
import com.jy365.tools.NetworkStatus;
import com.jy365.tools.NotifyHandler;
import com.jy365.tools.NotifyThread;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主Activity
 *   包含所有Fragment
 */
public class MainActivity extends FragmentActivity {
	
	/**
	 * Tab containers; a click on one of the five swaps the fragment and re-colours every icon and
	 * label so that exactly one tab looks selected.
	 */
	private RelativeLayout homeLayout = null;
	private RelativeLayout newsLayout = null;
	public RelativeLayout courseLayout = null;
	private RelativeLayout personalLayout = null;
	private RelativeLayout classTraingLayout = null;
	
	private ImageView newsIma = null;
	private ImageView homeIma = null;
	private ImageView courseIma = null;
	private ImageView personalIma = null;
	
	
	
	/**
	 * Each fragment is created lazily on the first click of its tab and then reused, so returning
	 * to a tab shows the same instance again.
	 */
	private HomeFragment homeFragment = null;
	private StudentStyleFragment studentStyleFragment = null;
	private PersonalFragment personalFragment = null;
	private PC_PlatformFragment pc_platformFragment = null;
	private TestFragment testFragment = null;
	private AboutUsFragment aboutUsFragment = null;

	private TextView homeText = null;
	private TextView newsText = null;
	private TextView courseText = null;
	private TextView personText = null;

	private ImageView traing_iv = null;
	private TextView traing_tv = null;
	
	/**
	 * Built in onCreate; SendOfflineThread assigns fresh instances to these same fields from its
	 * worker thread before it reads the offline rows.
	 */
	private NstdcProgressDao nstdcProgressDao;
	private VedioProgressDao vedioProgressDao;

	/**
	 * Public and static, so any class can reach the activity through MainActivity.instance once
	 * onCreate has run.
	 */
	public static MainActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	// 保持屏幕常亮
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
        	
        	
		// Must come after requestWindowFeature, because Android rejects window features requested
		// once content is set; the inflated views must also exist before initWidget looks them up.
		setContentView(R.layout.activity_main);
		instance = this;
		nstdcProgressDao = new NstdcProgressDao(MainActivity.this);
		vedioProgressDao = new VedioProgressDao(MainActivity.this);
		// initWidget assigns the layout fields that both listener methods dereference, so it runs
		// first. setFragmentOnClickListener runs last, so its personalLayout listener replaces the
		// empty one, since a View keeps only one click listener.
		initWidget();
		setOnClickListener();
		setFragmentOnClickListener();
		

		// Only logs the installed version name; a lookup failure is printed and startup continues.
		try {
			Log.e("versionName",this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Both threads are constructed here on the main thread, so the Handler each creates in its
		// field initializer is bound to the main looper.
		new CheckVersionThread().start();
		
		new SendOfflineThread().start();
	}
	
	//设置状体栏
    @SuppressLint("NewApi") public void setTitle(){
    	// SDK_INT > 18 means API 19 and later; on older devices the method changes nothing.
    	if(Build.VERSION.SDK_INT>18){
    		Window window = getWindow();  
            // Translucent status bar  
            window.setFlags(  
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,  
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            // Translucent navigation bar  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,  
            		WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
        
        // The tint manager draws coloured views behind the translucent bars: red behind the status
        // bar, black behind the navigation bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);  
        // enable status bar tint  
        tintManager.setStatusBarTintEnabled(true);  
        // enable navigation bar tint  
        tintManager.setNavigationBarTintEnabled(true);   
        tintManager.setStatusBarTintColor(Color.parseColor("#E0222C"));
        tintManager.setNavigationBarTintColor(Color.parseColor("#000000"));
    	}
    }
    
    /**
     * 初始化控件
     */
	public void initWidget() {
		homeLayout = (RelativeLayout) findViewById(R.id.homelayout);
		newsLayout = (RelativeLayout) findViewById(R.id.newslayout);
		courseLayout = (RelativeLayout) findViewById(R.id.courselayout);
		personalLayout = (RelativeLayout) findViewById(R.id.personallayout);
		classTraingLayout = (RelativeLayout) findViewById(R.id.classTraing);
		
		homeText = (TextView) findViewById(R.id.homeText);
		newsText = (TextView) findViewById(R.id.newsText);
		courseText = (TextView) findViewById(R.id.courseText);
		personText = (TextView) findViewById(R.id.personalText);
		traing_iv = (ImageView)findViewById(R.id.traing_iv);
		
		newsIma = (ImageView) findViewById(R.id.newsImage);
		homeIma = (ImageView) findViewById(R.id.homeImage);
		courseIma = (ImageView) findViewById(R.id.courseImage);
		personalIma = (ImageView) findViewById(R.id.personalImage);
		traing_tv = (TextView)findViewById(R.id.traing_tv);

		// 初始化显示首页（重建时已恢复的Fragment保留，不再添加）
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		// When the activity is recreated, the FragmentManager restores the previous fragment into
		// the container, so the home fragment is added only when the container is empty; otherwise
		// a second fragment would stack on top of the first.
		if (fragmentManager.findFragmentById(R.id.currentFragment) == null) {
			transaction.add(R.id.currentFragment, homeFragment);
		}
		transaction.commit();
		// Only the icons are reset here; the label colours stay as the layout defines them.
		homeIma.setImageResource(R.drawable.home_pressed);
		newsIma.setImageResource(R.drawable.news);
		courseIma.setImageResource(R.drawable.course);
		personalIma.setImageResource(R.drawable.personal);
	}
	
	/**
	 * 加载底部菜单按钮点击事件
	 */
	public void setOnClickListener() {
		// Empty listener; onCreate calls setFragmentOnClickListener afterwards, which installs the
		// real personal-tab listener on the same view.
		personalLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 底部菜单按钮点击切换Fragment
	 */
	public void setFragmentOnClickListener() {

		// The home tab is the only one that works without a login.
		homeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换当前Fragment
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
				}
				transaction.replace(R.id.currentFragment, homeFragment);
				transaction.commit();
				
				// 更新底部菜单栏按钮图片
				homeIma.setImageResource(R.drawable.home_pressed);
				newsIma.setImageResource(R.drawable.news);
				courseIma.setImageResource(R.drawable.course);
				personalIma.setImageResource(R.drawable.personal);
				// The selected label uses #CC101B; the others use #60000000, black with alpha
				// 0x60, so they appear dimmed.
				homeText.setTextColor(Color.parseColor("#CC101B"));
				newsText.setTextColor(Color.parseColor("#60000000"));
				courseText.setTextColor(Color.parseColor("#60000000"));
				personText.setTextColor(Color.parseColor("#60000000"));
				
				// The training tab uses the news drawable as its unselected icon and news_pressed
				// when selected.
				traing_iv.setImageResource(R.drawable.news);
				traing_tv.setTextColor(Color.parseColor("#60000000"));
			}
		});

		newsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When logged out, this opens LoginActivity with a slide-up animation and leaves
				// the current fragment and bar unchanged; after logging in, the user must tap the
				// tab again.
				if (MyApplication.myUser == null) {
					MainActivity.this.startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
					MainActivity.this.overridePendingTransition(R.anim.push_up_in1,
							R.anim.push_up_out1);
				} else {
					// 切换当前Fragment
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					if (studentStyleFragment == null) {
						studentStyleFragment = new StudentStyleFragment();
					}
					transaction.replace(R.id.currentFragment, studentStyleFragment);
					transaction.commit();
					
					// 更新底部菜单栏按钮图片
					homeIma.setImageResource(R.drawable.home);
					newsIma.setImageResource(R.drawable.news_pressed);
					courseIma.setImageResource(R.drawable.course);
					personalIma.setImageResource(R.drawable.personal);
					homeText.setTextColor(Color.parseColor("#60000000"));
					newsText.setTextColor(Color.parseColor("#CC101B"));
					courseText.setTextColor(Color.parseColor("#60000000"));
					personText.setTextColor(Color.parseColor("#60000000"));
					
					traing_iv.setImageResource(R.drawable.news);
					traing_tv.setTextColor(Color.parseColor("#60000000"));
				}

			}
		});

		courseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.myUser == null) {
					MainActivity.this.startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
					MainActivity.this.overridePendingTransition(R.anim.push_up_in1,
							R.anim.push_up_out1);
				} else {
					// 切换当前Fragment
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					// The course tab shows AboutUsFragment.
					if (aboutUsFragment == null) {
						aboutUsFragment = new AboutUsFragment();
					}
					transaction.replace(R.id.currentFragment, aboutUsFragment);
					transaction.commit();
					
					// 更新底部菜单栏按钮图片
					homeIma.setImageResource(R.drawable.home);
					newsIma.setImageResource(R.drawable.news);
					courseIma.setImageResource(R.drawable.course_pressed);
					personalIma.setImageResource(R.drawable.personal);
					homeText.setTextColor(Color.parseColor("#60000000"));
					newsText.setTextColor(Color.parseColor("#60000000"));
					courseText.setTextColor(Color.parseColor("#CC101B"));
					personText.setTextColor(Color.parseColor("#60000000"));
					
					traing_iv.setImageResource(R.drawable.news);
					traing_tv.setTextColor(Color.parseColor("#60000000"));
				}
			}
		});

		// The personal tab shows PersonalFragment, with the same login gate as the other tabs.
		personalLayout.setOnClickListener(new View.OnClickListener() {

			MyApplication app = (MyApplication) getApplication();

			@Override
			public void onClick(View v) {
				if (MyApplication.myUser == null) {
					MainActivity.this.startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
					MainActivity.this.overridePendingTransition(R.anim.push_up_in1,
							R.anim.push_up_out1);
				} else {
					// 切换当前Fragment
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					if (personalFragment == null) {
						personalFragment = new PersonalFragment();
					}
					transaction.replace(R.id.currentFragment, personalFragment);
					transaction.commit();
					
					// 更新底部菜单栏按钮图片
					homeIma.setImageResource(R.drawable.home);
					newsIma.setImageResource(R.drawable.news);
					courseIma.setImageResource(R.drawable.course);
					personalIma.setImageResource(R.drawable.personal_pressed);
					homeText.setTextColor(Color.parseColor("#60000000"));
					newsText.setTextColor(Color.parseColor("#60000000"));
					courseText.setTextColor(Color.parseColor("#60000000"));
					personText.setTextColor(Color.parseColor("#CC101B"));
					
					traing_iv.setImageResource(R.drawable.news);
					traing_tv.setTextColor(Color.parseColor("#60000000"));
				}
			}
		});
		// The training tab shows PC_PlatformFragment and highlights traing_iv and traing_tv
		// instead of one of the four bar icons.
		classTraingLayout.setOnClickListener(new View.OnClickListener() {

			MyApplication app = (MyApplication) getApplication();

			@Override
			public void onClick(View v) {
				if (MyApplication.myUser == null) {
					MainActivity.this.startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
					MainActivity.this.overridePendingTransition(R.anim.push_up_in1,
							R.anim.push_up_out1);
				} else {
					// 切换当前Fragment
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					if (pc_platformFragment == null) {
						pc_platformFragment = new PC_PlatformFragment();
					}
					transaction.replace(R.id.currentFragment, pc_platformFragment);
					transaction.commit();
				
					// 更新底部菜单栏按钮图片
					homeIma.setImageResource(R.drawable.home);
					newsIma.setImageResource(R.drawable.news);
					courseIma.setImageResource(R.drawable.course);
					personalIma.setImageResource(R.drawable.personal);
					traing_iv.setImageResource(R.drawable.news_pressed);
					homeText.setTextColor(Color.parseColor("#60000000"));
					newsText.setTextColor(Color.parseColor("#60000000"));
					courseText.setTextColor(Color.parseColor("#60000000"));
					personText.setTextColor(Color.parseColor("#60000000"));
					traing_tv.setTextColor(Color.parseColor("#CC101B"));
				}
			}
		});

	}

	/**
	 * 页面跳转
	 * @param fragment 目标Fragment
	 */
	public void replaceFragment(Fragment fragment) { 
		// Swaps the container content without touching the bar icons, labels or the cached
		// fragment fields, so the bar keeps highlighting whichever tab was last clicked.
		getSupportFragmentManager().beginTransaction() 
				.replace(R.id.currentFragment, fragment) 
				.commit(); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog and returns false without calling super, so the back key
		// never finishes the activity directly; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * 退出确认对话框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("您确定退出吗？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						/**
						  * 退出程序时取消下载进程
						  */
						for(org.xutils.common.Callback.Cancelable cancelable:MyApplication.downloadInfoMap.values()){
							if(cancelable!=null){
								cancelable.cancel();
							}
						}

						if (MyApplication.myUser != null) {
							// The logout report goes over the network, so it runs on its own
							// thread, which may still be running after finish().
							new updateLoginThread(MyApplication.myUser.getUserID()).start();
						}
						UserPreferences userPreferences = new UserPreferences();
						// Stored preferences are cleared unless the save-password flag equals "1".
						if(!userPreferences.getIsPWSave(MainActivity.this).equals("1"))
						userPreferences.clearPreferences(MainActivity.this);
						dialog.dismiss();
						MainActivity.this.finish();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	class updateLoginThread extends Thread {
		String userId = null;

		public updateLoginThread(String userId) {
			this.userId = userId;
		}

		public void run() {
			// Reports status "0" with the user ID and the device IMEI; the reply is ignored.
			new UpdateLoginStatus(userId, "0", AppUtils.getImei()).connect();

		};
	}
	
	class SendOfflineThread extends Thread{
		
		String result;
		String version;
		String url;
		
		//创建handler对象
		private Handler handler = new Handler();
		public SendOfflineThread()
		{
		}
		public void run()
		{
			// Runs only for a logged-in user with a non-null ID, and only when getNetWorkStatus
			// returns more than 0, which the comments above treat as some network being available.
			if(MyApplication.myUser!=null && MyApplication.myUser.getUserID()!=null){	//判断用户是否登录，及改登录中用户重新登录，上次未上传成功的信息进行上传
				//返回当前网络状态(没有网络 ,移动网络,wifi网络)
				//若wifi网络可用或移动网络可用，开始上传课程学习时间
				//获取未统计过的课程及学习时间
				if (NetworkStatus.getNetWorkStatus(MainActivity.this)>0){
					nstdcProgressDao = new NstdcProgressDao(MainActivity.this);
					// Each key/value pair of this map becomes one UploadTimeNode request.
					HashMap<String,String> offlineprogress=nstdcProgressDao.findCourseNum("offline");
					if(offlineprogress!=null){//上传正常进度
						boolean sent = true;
						for(Map.Entry<String, String> entry : offlineprogress.entrySet()){
						// The non-short-circuit &= still uploads the remaining entries after a
						// failure. sent ends true only if every reply equals "1"; for example,
						// replies "1" then "0" leave it false and the rows are kept. An empty map
						// leaves it true, so the delete runs.
						sent &= "1".equals(new UploadTimeNode(MyApplication.myUser.getUserID(),entry.getKey(),entry.getValue()).connect());
						}
						//服务器全部接收（返回"1"）才删除离线进度，否则保留待下次上传
						if(sent)
						nstdcProgressDao.deleteofflineInfo("offline");

						// The video pass sits inside the offlineprogress != null branch, so it
						// runs only when findCourseNum returned a map.
						vedioProgressDao = new VedioProgressDao(MainActivity.this);
						ArrayList<List<String>> offlinelist =vedioProgressDao.findCourselist("offline");
						// With no offline video rows the thread ends here, after the progress rows
						// have already been handled.
						if(offlinelist==null || offlinelist.size()==0)
							return;
						Gson gson=new Gson();
						boolean posted = true;
						for(int i=0;i<offlinelist.size();i++){
						// Each row holds the course name at index 0, the course ID at index 1
						// (used only for logging) and at index 2 the JSON that Gson turns into a
						// UserStudyInfoList.
						List<String> result=offlinelist.get(i);
						String courseName=result.get(0); //课程名称;
						String courseID=result.get(1);   //课程id
						String userStudyDataInfo=result.get(2);
						UserStudyInfoList courseListInfo=gson.fromJson(userStudyDataInfo,UserStudyInfoList.class);
						Log.e("News离线上传",courseID+":"+userStudyDataInfo.toString());
						// Same all-or-nothing rule: the offline video rows are deleted only if
						// every PostStudyInfo reply is "1".
						posted &= "1".equals(new PostStudyInfo(MainActivity.this,courseName,courseListInfo).connect());
						}
						//同上，服务器全部接收才删除离线视频进度
						if(posted)
						vedioProgressDao.deleteofflineInfo("offline");
					}
				}
			}
		};
	}
	
	/**
	 * 检查版本号进程
	 */
	class CheckVersionThread extends Thread
	{
		
		String result;
		String version;
		String url = "";
		
		//创建handler对象
		private Handler handler = new Handler();
		public CheckVersionThread()
		{
		}
		public void run()
		{
			// Runs on the worker thread. A result of "2.0;X" gives version "2.0" and url "X".
			// Without ";", url stays "". A null or empty result leaves version null, so no dialog
			// appears.
			result = new CheckVersion().connect();
			//根据服务端返回的版本号决定是否更新
			if (result != null && !result.equals(""))
			{
				String versionAndUrl[] = result.split(";");
				version = versionAndUrl[0].trim();
				if (versionAndUrl.length > 1)
				{
					url = versionAndUrl[1];
				}
			}
			
			// Posted even when the server gave nothing; the decision whether to prompt is made on
			// the UI thread.
			handler.post(new Runnable()
			{
				
				@Override
				public void run()
				{
					String versionName = null;
					try
					{
						// The installed version is trimmed to match the trimmed server value; if
						// the lookup fails it stays null and the comparison is skipped.
						versionName = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionName.trim();
					}
					catch ( PackageManager.NameNotFoundException e )
					{
						e.printStackTrace();
					}
					Log.e("version:versionName", "="+version + ":" + versionName +"--versionUrl="+url+"--result="+result);
					
					//比较版本号：逐段比较，段长的数大，等长时逐字比较。大于0认为版本号高；页面已关闭则不提示
					int newer = 0;
					// Example: server "1.10.2" against installed "1.9.5". Segment 0 is "1" against
					// "1", equal, so 0. Segment 1 is "10" against "9": the lengths differ (2
					// against 1), so newer = 1 and a prompt is shown. Server "1.2" against "1.2.1"
					// reaches i = 2 past the end of v, so the result is -1 and there is no prompt.
					if (version != null && versionName != null) {
						String[] v = version.split("\\."), n = versionName.split("\\.");
						for (int i = 0; newer == 0 && i < Math.max(v.length, n.length); i++)
							newer = i >= v.length ? -1 : i >= n.length ? 1 : v[i].length() != n[i].length() ? v[i].length() - n[i].length() : v[i].compareTo(n[i]);
					}
					// The reply can arrive after the user has left, so no dialog is built once the
					// activity is finishing.
					if (newer > 0 && !isFinishing())
					{
						// The dialog cannot be dismissed by back or by touching outside, and its
						// only button is the update button.
						final AlertDialog alertDialog2 = new AlertDialog.Builder(MainActivity.this).create();
						alertDialog2.setCanceledOnTouchOutside(false);
						alertDialog2.setCancelable(false);
						// 设置对话框标题
						alertDialog2.setTitle("更新版本");
                        // 设置对话框消息
						alertDialog2.setMessage("有新版本"+version+"(当前系统版本是"+versionName+")");
                        // 添加选择按钮并注册监听
						alertDialog2.setButton("更新", new DialogInterface.OnClickListener(){
	                           public void onClick(DialogInterface dialog, int which) {
	                               //消息处理类
	                        	   NotifyHandler lNotifyHandler = new NotifyHandler(MainActivity.this);
								// START goes to the handler before any download begins.
								// DownloadThread starts only when the server sent a URL, while
								// NotifyThread always starts with the same handler.
								FileHelper.sendMsg(NotifyHandler.START, lNotifyHandler);

								if (url != null && !url.equals(""))
								{
									new DownloadThread(MainActivity.this, lNotifyHandler, url).start();
								}
								//下载通知进程
								new NotifyThread(MainActivity.this, lNotifyHandler).start();
								alertDialog2.cancel();
        					}
						});
						alertDialog2.show();
					}
				}
			});
		}
	}
	
}

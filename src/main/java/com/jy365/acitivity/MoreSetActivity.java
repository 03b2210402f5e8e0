/*
 * Builds the settings screen: onCreate inflates the moreset layout, then initData wires the back,
 * version and logout and about rows, and the init_ methods wire the phone-binding, password and
 * contact rows. Logout goes through a confirm dialog that starts updateLoginThread for a logged-in
 * user, cancels each pending download in MyApplication.downloadInfoMap and clears the stored user
 * preferences before closing. Phone binding loads the current number on GetPHone_Thread. A number
 * typed into a dialog is written to MyApplication.myUser and the UserInfo preferences, then
 * PostInfoThread submits it. Both worker threads post their UI updates through a Handler built
 * when the thread object is created on the main thread.
 */
package com.jy365.acitivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.application.MyApplication;
import com.jy365.bean.MobileNo;
import com.jy365.http.GetLL_Thread_Interface;
import com.jy365.http.PostUserInfo;
import com.jy365.http.UpdateLoginStatus;
import com.jy365.hunan.R;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.AppUtils;

import org.xutils.common.Callback;

import java.util.Iterator;

/**
 * 更多设置Activity
 */
public class MoreSetActivity extends BaseActivity {
	private LinearLayout aboutUsLL,up,exit;//关于我们,版本检测,退出登录
	private ImageView backIV;//返回
	//  绑定手机号
	private LinearLayout personal_num;//设置个人号码
	private TextView phoneNum;//手机
	private AlertDialog.Builder builder_mobile;//手机号Dialog
	/**
	 * Holds the phone-number dialog currently on screen so its own button listeners can dismiss
	 * it; replaced each time the row is tapped.
	 */
	private AlertDialog dialog = null;
	private LinearLayout connectUS;//联系我们
	
	//设置密码
	private LinearLayout personalSetPW;

public void initData() {
/**
 * 返回按钮
 */
	backIV=(ImageView) findViewById(R.id.pcBackIv);
	backIV.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});

	aboutUsLL=(LinearLayout) findViewById(R.id.MoreSetAboutUs);
	up=(LinearLayout) findViewById(R.id.MoreSetUP);
	exit=(LinearLayout) findViewById(R.id.exit);
	
	/**
	 * 点击版本更新
	 */
	up.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// No check is made here; the row only shows a fixed up-to-date message.
			Toast.makeText(MoreSetActivity.this, "已经是最新版本！", Toast.LENGTH_LONG).show();	
		}
	});
	/**
	 * 退出登录
	 */
	exit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog();	
		}
	});
/**
 *关于我们	
 */
	aboutUsLL.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showDialog();
		}
	});
	
}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData and the init_ calls, since each looks up its
		// views in it; without it findViewById returns null and setting a listener throws.
		setContentView(R.layout.moreset);
		initData();
	/**
	 * 绑定手机号 	
	 */
		init_personal_num();
	/**
	 * 设置密码	
	 */
		init_setPW();
	/**
	 *联系我们 	
	 */
		init_connectUS();
		
	}

/**
 * 联系我们
 */
public void init_connectUS(){
	connectUS=(LinearLayout) findViewById(R.id.connectUS);
	connectUS.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showDialog_ConnectUS();
		}
	});
	
};



/**
 * 关于我们
 *
 */
public void showDialog(){
	try {
		new AlertDialog.Builder(this).setTitle("信息")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage("示例在线课堂").setPositiveButton("确定", null).show();
	} catch (Exception e) {
		e.printStackTrace();
	}
}	

/**
 * 退出登录
 */
protected void dialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("溫馨提示");
	builder.setMessage("是否退出登录？");
	// 点击事件按钮
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			// 点击确定后,取消所有下载.
			if(MyApplication.myUser!=null){
				// The logged-out status is sent only when a user is held, and on its own thread so
				// the dialog callback does not wait on connect().
				new updateLoginThread(MyApplication.myUser.getUserID()).start();
			}
			// Cancels every registered download handle and skips null entries; the map entries
			// themselves stay in place.
			Iterator<Callback.Cancelable> it =
				 MyApplication.downloadInfoMap.values().iterator();
			while(it.hasNext()){
					Callback.Cancelable obj = it.next();
				if(obj != null){ 
				obj.cancel();
				}
			}
			//清空登录信息.
			UserPreferences userPreferences = new UserPreferences();
			// Stored login data is cleared only after the downloads are cancelled, then the dialog
			// and the screen are closed.
			userPreferences.clearPreferences(MoreSetActivity.this);
			
			dialog.dismiss();
			finish();
			
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
		}
	});
	AlertDialog dialog1 = builder.create();
	dialog1.show();
}



/**
 * 修改 绑定电话
 */
public void init_personal_num() {
	personal_num=(LinearLayout) findViewById(R.id.personal_num);
	phoneNum=(TextView) findViewById(R.id.phone_NUM);
	// Without a logged-in user the number is not loaded and the row gets no click listener, so
	// tapping it does nothing.
	if(MyApplication.myUser!=null){
		if(MyApplication.myUser!=null){
		//获取绑定时候的  手机号码
			new GetPHone_Thread().start();
		}
		personal_num.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				final EditText editText = new EditText(MoreSetActivity.this);
				editText.setFocusable(true);
				builder_mobile=new AlertDialog.Builder(MoreSetActivity.this).setTitle("请输入手机号码").setView(editText)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {//绑定电话号码
					public void onClick(DialogInterface dialogInterface, int i) {
						// Empty input skips the whole update, so nothing is stored or submitted.
						if(editText.getText()!=null && !editText.getText().toString().equals("") ){
							// The in-memory user is updated first, then the number is saved under
							// mobileNUM in the UserInfo preferences; commit writes synchronously,
							// so the save is finished before PostInfoThread starts.
							MyApplication.myUser.setMobileNUM(editText.getText().toString());
							//保存到手机
							SharedPreferences mySharedPreferences=getSharedPreferences("UserInfo", Activity.MODE_PRIVATE); 
							SharedPreferences.Editor editor = mySharedPreferences.edit(); 
							editor.putString("mobileNUM", editText.getText().toString()); 
							editor.commit();
							//	保存号码到服务器
							new PostInfoThread().start();
							dialog.dismiss();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialog.dismiss();
					}
				});
				dialog=builder_mobile.show();
			}
		});
	}	
}




/**
 * 设置密码
 */
public void init_setPW(){
	personalSetPW=(LinearLayout) findViewById(R.id.personalSetPW);
	personalSetPW.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent(MoreSetActivity.this,SetPwdAcitivity.class);
			startActivity(intent2);
		}
	});
	
}



/**
 * 拨打电话
 */
 public void showDialog_ConnectUS() { 
	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示！");
		builder.setMessage("是否拨打技术电话");
		// 点击事件按钮
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:05550000000"));  
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		        startActivity(intent);  
			
				dialog.dismiss();
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		AlertDialog dialog1 = builder.create();
		dialog1.show();
	}
	 
	 
	
	/**
	 * 注销线程
	 */
	class updateLoginThread extends Thread {
		String userId;
		public updateLoginThread(String userId) {
			this.userId = userId;
		}
		public void run() {
			// Reports status "0" for this user together with the device ID from AppUtils;
			// connect's return value is not checked.
			UpdateLoginStatus updateLoginStatus = new UpdateLoginStatus(userId,"0",AppUtils.getImei());
			//getImei= 手机ID号(IMEl)
			updateLoginStatus.connect();
		}
	}
	 
		/**
		 * 获取绑定时候的  手机号码
		 *开启异步任务
		 */
		class GetPHone_Thread extends Thread {
			private MobileNo mobileNum;
			/**
			 * Built while the thread object is constructed on the main thread, so runnables posted
			 * to it update the TextView on that thread.
			 */
			private Handler handler = new Handler();
			public GetPHone_Thread() {
			}
			public void run() {
				// 从网络上获取数据
				mobileNum = new GetLL_Thread_Interface(MyApplication.myUser.getUserID()).connect();
				handler.post(new Runnable() {
					public void run() {
					if(mobileNum!=null){
						phoneNum.setText(mobileNum.getMobileNo());
					}
					}
				});
			}
	}
	 
	
	
	/**
	 * 提交
	 * 开启异步任务
	 */
	class PostInfoThread extends Thread {
		private String result;
		private Handler handler = new Handler();
		public PostInfoThread() {
		}
		public void run() {
			PostUserInfo postUserInfo = new PostUserInfo();
			result=postUserInfo.connect();		
			handler.post(new Runnable() {
				public void run() {
					// Only the exact reply "1" counts as success; null or any other string shows
					// the failure toast.
					if(result!=null && result.equals("1")){
						Toast.makeText(MoreSetActivity.this, "号码绑定成功!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(MoreSetActivity.this, "号码绑定失败!请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}	
			
}

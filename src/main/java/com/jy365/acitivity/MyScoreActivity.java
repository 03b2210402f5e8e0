/*
 * Shows the logged-in user's study-credit summary. onCreate inflates the personalscore layout and
 * initData binds the text views. Only when MyApplication.myUser is set does it call
 * GetProfileInfo, which encrypts the stored password and calls ResponseInfoApi's ValidateUser
 * method through Retrofit. The async callback fills the labels from the returned UserInfo plus the
 * ID and name already in myUser; a null body or a failure leaves them as laid out.
 */
package com.jy365.acitivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.application.MyApplication;
import com.jy365.bean.ProfileInfo;
import com.jy365.bean.UserInfo;
import com.jy365.http.retrofit.AppClient;
import com.jy365.http.retrofit.ResponseInfoApi;
import com.jy365.hunan.R;
import com.jy365.tools.Operator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人学时信息
 */
public class MyScoreActivity extends BaseActivity {
	private TextView nameTV, groupTV, zwTV, totalScoreTV, getTotalScoreTV,
			getMustTotalScoreTV, courseNumberTV, paihangTV,TV_department,
			TV_PCScore,TV_MobileScore,ExamCredit,tv_userId;
	private ImageView backIV;// 返回
	
	public void initData() {
		/**
		 * 返回按钮
		 */
		backIV = (ImageView) findViewById(R.id.pcBackIv);
		backIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		 nameTV = (TextView) findViewById(R.id.personalScoreNameTV);
		tv_userId = (TextView) findViewById(R.id.tv_userId);//帐号
		 TV_department = (TextView) findViewById(R.id.TV_department);
		 TV_PCScore = (TextView) findViewById(R.id.TV_PCScore);
		 TV_MobileScore = (TextView) findViewById(R.id.TV_MobileScore);
		 ExamCredit = (TextView) findViewById(R.id.ExamCredit);
		 groupTV = (TextView) findViewById(R.id.personalScoreGroupTV);
		 zwTV = (TextView) findViewById(R.id.personalScoreZWTV);
		 totalScoreTV = (TextView) findViewById(R.id.personalScoreTotalScoreTV);
		 getTotalScoreTV = (TextView) findViewById(R.id.personalScoreGetScoreTV);
		 getMustTotalScoreTV = (TextView) findViewById(R.id.personalScoreGetMustScoreTV);
		 courseNumberTV = (TextView) findViewById(R.id.personalScoreCourseNumberTV);
		 paihangTV = (TextView) findViewById(R.id.personalScorePaiHangTV);
		 if(MyApplication.myUser!=null){		
			 GetProfileInfo();	
		 }
	}
	/**
	 * 获取个人资料信息
	 */
	 private void GetProfileInfo() {
		// 密码加密
		String password="password=" + MyApplication.myUser.getPassword();
		String enPwd = "";
		try {
			enPwd = Operator.getInstance().encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
		Call<UserInfo> loginCall = responseInfoApi.GetLogin("ValidateUser",MyApplication.myUser.getUserID(), enPwd);
		
		// enqueue runs the call in the background, and on Android Retrofit delivers the callbacks
		// on the main thread, so the views can be set directly.
		loginCall.enqueue(new Callback<UserInfo>() {
			
			@Override
			public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
				// A null body shows nothing new; every label keeps its layout text.
				if(response.body()!=null){		
					//帐号
					tv_userId.setText("帐号:" + MyApplication.myUser.getUserID());

					// 姓名
					nameTV.setText("姓名:" + MyApplication.myUser.getUsername());
					//单位
					TV_department.setText("单位:" + response.body().getUsergroup());		
					// 职级
					zwTV.setText("职级:" + response.body().getGrade());
					//总学时应修
					totalScoreTV.setText("应修学时:" + response.body().getNeedCredit());	
					// 排行
					paihangTV.setText("学时排行:" + response.body().getScoreRank());
					//PC 学时
					TV_PCScore.setText("固网学时:" + response.body().getPcCredit());	
					// 移动 学时
					TV_MobileScore.setText("移动学时:" + response.body().getMobileCredit());
					//考试 学时EXAM_CREDIT
						if (response.body().getExamCredit() != null) {
						// String concatenation would print the word null, so exam credit and
						// platform are set only when present.
						ExamCredit.setText("考试学时:" + response.body().getExamCredit());
					}
					// 平台
					if (response.body().getPortalName() != null) {
						groupTV.setText("平台:" + response.body().getPortalName());
					}
				}}
			
			// Failures are ignored and the screen keeps its layout text.
			@Override
			public void onFailure(Call<UserInfo> call, Throwable t) {

			}
		});
		

		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalscore);
		initData();
	}

	


/**
 * 手机ID号(IMEl)
 *@param context
 *@return 
 */
public String getImei(Context context) {
		// Returns the value of getDeviceId from the system TelephonyManager.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 手机连接网络运营商
		String IMSI = tm.getSubscriberId();// 手机连接网络运营商
		String IMEI = tm.getDeviceId();// 手机ID号(IMEl)
		
		return IMEI;
}	

/**
 * 获取个人资料信息
 * 提交
 *开启异步任务
 */
class GetProfileInfoThread extends Thread {
	private UserInfo info;
	private ProfileInfo profile = new ProfileInfo();
	private Handler handler = new Handler();
	public GetProfileInfoThread() {
	}
	public void run() {			
		handler.post(new Runnable() {
			public void run() {
				if(info!=null){		
					//帐号
					tv_userId.setText("帐号:" + MyApplication.myUser.getUserID());
					// 姓名
					nameTV.setText("姓名:" + MyApplication.myUser.getUsername());
					//单位
					TV_department.setText("单位:" + info.getUsergroup());		
					// 职级
					zwTV.setText("职级:" + info.getGrade());
					//总学时应修
					totalScoreTV.setText("应修学时:" + info.getNeedCredit());	
					// 排行
					paihangTV.setText("学时排行:" + info.getScoreRank());
					//PC 学时
					TV_PCScore.setText("固网学时:" + info.getPcCredit());	
					// 移动 学时
					TV_MobileScore.setText("移动学时:" + info.getMobileCredit());
					// 平台
					if (info.getPortalName() != null) {
						groupTV.setText("平台:" + info.getPortalName());
					}
				}
			}
		});
	}
}
		

	
}

/*
 * Runs a timed exam on one screen. A background thread loads the exam's questions. Each question
 * gets a Subject in data, matched by ThemeID, and itemType shows the first question. After that,
 * each tap on next checks the question on screen and then shows the following one. Taps on option
 * views store choices in the matching Subject. Text answers are kept in textAnswers when the user
 * moves on. When every question has been shown, or the countdown thread reaches zero, all answers
 * are packed into one string and sent by updateTestResultThread. The server's reply is shown, and
 * a timed-out failure can be resent.
 */
package com.jy365.acitivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.application.MyApplication;
import com.jy365.bean.Subject;
import com.jy365.bean.TestResult;
import com.jy365.bean.ThemeString;
import com.jy365.http.GetReturnTest;
import com.jy365.http.GetTestItemInfo;
import com.jy365.hunan.R;
import com.jy365.tools.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TestContentAcitivity extends BaseActivity{
	
	/**
	 * Questions in display order. Empty until getTestInfoThread replaces it with the loaded list;
	 * itemType and the next handler index into it.
	 */
	private List<ThemeString> mListTemp = new ArrayList<ThemeString>();
	private TextView judgeText1,judgeText2,chooseText1,chooseText2,chooseText3,chooseText4,
					chooseText5,chooseText6,chooseText7,above,next,order,title,timeLimit;
	private EditText question;
	private ImageView back;
	private LinearLayout judgeParent,chooseParent;
	/**
	 * One-based number of the next question to show. The display methods raise it after itemType
	 * has written it into the order counter, so after showing question k it holds k+1.
	 */
	private int index = 1;
	/**
	 * One Subject per loaded question, in the same order as mListTemp. Every handler looks up the
	 * entry whose ThemeID equals current's and stores selections there.
	 */
	private ArrayList<Subject> data = new ArrayList<Subject>();
	/**
	 * The answers of the text questions already left, by ThemeID; the box holds only the current
	 * one.
	 */
	private HashMap<String, String> textAnswers = new HashMap<String, String>();
	/**
	 * Question now on screen. It stays null until the first question is shown; every option
	 * handler and next compare against its ThemeID.
	 */
	private ThemeString current = null;
	/**
	 * Shared progress dialog for every submission. It is non-cancelable, so the user waits until
	 * the reply handler dismisses it.
	 */
	private ProgressDialog loadDialog;
	private String ExamID,pass_score; //考试专题ID,及格分数
	private boolean Limit = true;//是否有时间限制
	private String addZero_minutes = "",addZero_seconds = "";
	/**
	 * Remaining time, written by countBackwardsThread each second and read by the UI runnable it
	 * posts. lastSecondes is the seconds part below one minute.
	 */
	private int totalMinutes,totalSeconds,lastSecondes;
	private boolean isTimeOut = false;//是否超时
	/**
	 * Shown when a submission succeeds. The timeout path replaces it so an automatic submission
	 * gets its own wording.
	 */
	private String toastSuccessMSG = "提交成功";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_content);
		// Created once and reused by dialog, PostAnswer and the countdown, so each can show it and
		// the reply handler can dismiss it.
		loadDialog = new ProgressDialog(this);
		loadDialog.setCancelable(false);
		
		judgeText1 = (TextView) findViewById(R.id.judgeText1);
		judgeText2 = (TextView) findViewById(R.id.judgeText2);
		chooseText1 = (TextView) findViewById(R.id.chooseText1);
		chooseText2 = (TextView) findViewById(R.id.chooseText2);
		chooseText3 = (TextView) findViewById(R.id.chooseText3);
		chooseText4 = (TextView) findViewById(R.id.chooseText4);
		chooseText5 = (TextView) findViewById(R.id.chooseText5);
		chooseText6 = (TextView) findViewById(R.id.chooseText6);
		chooseText7 = (TextView) findViewById(R.id.chooseText7);
		above = (TextView) findViewById(R.id.above);
		next = (TextView) findViewById(R.id.next);
		order = (TextView) findViewById(R.id.order);
		question = (EditText) findViewById(R.id.question);
		judgeParent = (LinearLayout) findViewById(R.id.judgeParent);
		chooseParent = (LinearLayout) findViewById(R.id.chooseParent);
		title = (TextView) findViewById(R.id.title);
		
		// ExamID selects which questions to load and is sent back with the answers; pass_score is
		// only echoed in the result dialog.
		ExamID = getIntent().getStringExtra("ExamID");
		pass_score = getIntent().getStringExtra("pass_score");
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TestContentAcitivity.this.finish();
			}
		});
		
		// Validates the question on screen, then either shows the next one or asks to submit. It
		// needs current to be set, so it depends on the questions having loaded.
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Finds the Subject for the current question. A text question (type 3) needs a
				// non-empty box; any other type needs the Subject to report a selection. Otherwise
				// a toast appears and nothing advances.
				for(Subject xx : data){
					if(xx.getThemeID().equals(current.getThemeID())){
						if(current.getThemeType() == 3){
							if(question.getText().toString().equals("")){
								Toast.makeText(TestContentAcitivity.this, "请填写答案", Toast.LENGTH_LONG).show();
								return;
							}
						}else{
							if(!xx.selected()){
								Toast.makeText(TestContentAcitivity.this, "请选择答案", Toast.LENGTH_LONG).show();
								return;
							}
						}
						break;
					}
				}
				
				// index equals size+1 only after the last question was shown. With 3 questions:
				// first shown, index 2, next shows get(1); index 3, next shows get(2); index 4 =
				// 3+1, so the submit dialog opens.
				if(index == mListTemp.size()+1){
					dialog();
				}else{
					itemType(mListTemp.get(index-1));
				}
			}
		});
		
		// Judgment buttons record A or B in the current Subject through judge(String), then swap
		// highlights. The backgroud2 drawable marks the chosen view and backgroud1 the other one.
		judgeText1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				
				judge("A");
				judgeText1.setBackgroundResource(R.drawable.backgroud2);
				judgeText2.setBackgroundResource(R.drawable.backgroud1);
			}
		});
		judgeText2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				
				judge("B");
				judgeText1.setBackgroundResource(R.drawable.backgroud1);
				judgeText2.setBackgroundResource(R.drawable.backgroud2);
			}
		});
		// For a single-choice question (type 1), a tap highlights only this option and sets only
		// option A in the Subject. For any other type it toggles A and its highlight, so several
		// options can be held at once.
		chooseText1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(Subject xx : data){
					if(current.getThemeID().equals(xx.getThemeID())){
						if(current.getThemeType() == 1){
							Log.e("chooseText1", "单选");
							chooseText1.setBackgroundResource(R.drawable.backgroud2);
							chooseText2.setBackgroundResource(R.drawable.backgroud1);
							chooseText3.setBackgroundResource(R.drawable.backgroud1);
							chooseText4.setBackgroundResource(R.drawable.backgroud1);
							chooseText5.setBackgroundResource(R.drawable.backgroud1);
							chooseText6.setBackgroundResource(R.drawable.backgroud1);
							chooseText7.setBackgroundResource(R.drawable.backgroud1);
							xx.setOptionsA(true);
							xx.setOptionsB(false);
							xx.setOptionsC(false);
							xx.setOptionsD(false);
							xx.setOptionsE(false);
							xx.setOptionsF(false);
							xx.setOptionsG(false);
						
						}else{
							
							Log.e("chooseText1", "非单选");
							// Toggle path: the stored flag decides the new state, and the
							// background follows it, so view and Subject stay in step.
							if(xx.isOptionsA()){
								chooseText1.setBackgroundResource(R.drawable.backgroud1);
								xx.setOptionsA(false);
							}else{
								chooseText1.setBackgroundResource(R.drawable.backgroud2);
								xx.setOptionsA(true);
							}							
						}
						break;
					}
				}
			}
		});
		
		// Same logic as the first option view, for option B. The handlers for the third to seventh
		// views repeat it for C to G.
		chooseText2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(Subject xx : data){
					if(current.getThemeID().equals(xx.getThemeID())){
						if(current.getThemeType() == 1){
							Log.e("chooseText2", "单选");
							chooseText1.setBackgroundResource(R.drawable.backgroud1);
							chooseText2.setBackgroundResource(R.drawable.backgroud2);
							chooseText3.setBackgroundResource(R.drawable.backgroud1);
							chooseText4.setBackgroundResource(R.drawable.backgroud1);
							chooseText5.setBackgroundResource(R.drawable.backgroud1);
							chooseText6.setBackgroundResource(R.drawable.backgroud1);
							chooseText7.setBackgroundResource(R.drawable.backgroud1);
							xx.setOptionsA(false);
							xx.setOptionsB(true);
							xx.setOptionsC(false);
							xx.setOptionsD(false);
							xx.setOptionsE(false);
							xx.setOptionsF(false);
							xx.setOptionsG(false);
						}else{
							Log.e("chooseText2", "非单选");
							if(xx.isOptionsB()){
								chooseText2.setBackgroundResource(R.drawable.backgroud1);
								xx.setOptionsB(false);
							}else{
								chooseText2.setBackgroundResource(R.drawable.backgroud2);
								xx.setOptionsB(true);
							}							
						}
						break;
					}
				}
			}
		});
		
		chooseText3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(Subject xx : data){
					if(current.getThemeID().equals(xx.getThemeID())){
						if(current.getThemeType() == 1){
							
							Log.e("chooseText3", "单选");
							chooseText1.setBackgroundResource(R.drawable.backgroud1);
							chooseText2.setBackgroundResource(R.drawable.backgroud1);
							chooseText3.setBackgroundResource(R.drawable.backgroud2);
							chooseText4.setBackgroundResource(R.drawable.backgroud1);
							chooseText5.setBackgroundResource(R.drawable.backgroud1);
							chooseText6.setBackgroundResource(R.drawable.backgroud1);
							chooseText7.setBackgroundResource(R.drawable.backgroud1);
							xx.setOptionsA(false);
							xx.setOptionsB(false);
							xx.setOptionsC(true);
							xx.setOptionsD(false);
							xx.setOptionsE(false);
							xx.setOptionsF(false);
							xx.setOptionsG(false);
							
						}else{
							
							Log.e("chooseText3", "非单选");
							if(xx.isOptionsC()){
								chooseText3.setBackgroundResource(R.drawable.backgroud1);
								xx.setOptionsC(false);
							}else{
								chooseText3.setBackgroundResource(R.drawable.backgroud2);
								xx.setOptionsC(true);
							}							
						}
						break;
					}
				}
			}
		});
		
		chooseText4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(Subject xx : data){
					if(current.getThemeID().equals(xx.getThemeID())){
						if(current.getThemeType() == 1){
							
							Log.e("chooseText4", "单选");
							chooseText1.setBackgroundResource(R.drawable.backgroud1);
							chooseText2.setBackgroundResource(R.drawable.backgroud1);
							chooseText3.setBackgroundResource(R.drawable.backgroud1);
							chooseText4.setBackgroundResource(R.drawable.backgroud2);
							chooseText5.setBackgroundResource(R.drawable.backgroud1);
							chooseText6.setBackgroundResource(R.drawable.backgroud1);
							chooseText7.setBackgroundResource(R.drawable.backgroud1);
							xx.setOptionsA(false);
							xx.setOptionsB(false);
							xx.setOptionsC(false);
							xx.setOptionsD(true);
							xx.setOptionsE(false);
							xx.setOptionsF(false);
							xx.setOptionsG(false);
						}else{
							
							Log.e("chooseText4", "非单选");
							if(xx.isOptionsD()){
								chooseText4.setBackgroundResource(R.drawable.backgroud1);
								xx.setOptionsD(false);
							}else{
								chooseText4.setBackgroundResource(R.drawable.backgroud2);
								xx.setOptionsD(true);
							}							
						}
						break;
					}
				}
			}
		});
		
		chooseText5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(Subject xx : data){
					if(current.getThemeID().equals(xx.getThemeID())){
						if(current.getThemeType() == 1){
							
							Log.e("chooseText5", "非单选");
							chooseText1.setBackgroundResource(R.drawable.backgroud1);
							chooseText2.setBackgroundResource(R.drawable.backgroud1);
							chooseText3.setBackgroundResource(R.drawable.backgroud1);
							chooseText4.setBackgroundResource(R.drawable.backgroud1);
							chooseText5.setBackgroundResource(R.drawable.backgroud2);
							chooseText6.setBackgroundResource(R.drawable.backgroud1);
							chooseText7.setBackgroundResource(R.drawable.backgroud1);
							xx.setOptionsA(false);
							xx.setOptionsB(false);
							xx.setOptionsC(false);
							xx.setOptionsD(false);
							xx.setOptionsE(true);
							xx.setOptionsF(false);
							xx.setOptionsG(false);
						}else{
							
							Log.e("chooseText5", "非单选");
							if(xx.isOptionsE()){
								chooseText5.setBackgroundResource(R.drawable.backgroud1);
								xx.setOptionsE(false);
							}else{
								chooseText5.setBackgroundResource(R.drawable.backgroud2);
								xx.setOptionsE(true);
							}							
						}
						break;
					}
				}
			}
		});
		
		chooseText6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(Subject xx : data){
					if(current.getThemeID().equals(xx.getThemeID())){
						if(current.getThemeType() == 1){
							
							Log.e("chooseText6", "单选");
							chooseText1.setBackgroundResource(R.drawable.backgroud1);
							chooseText2.setBackgroundResource(R.drawable.backgroud1);
							chooseText3.setBackgroundResource(R.drawable.backgroud1);
							chooseText4.setBackgroundResource(R.drawable.backgroud1);
							chooseText5.setBackgroundResource(R.drawable.backgroud1);
							chooseText6.setBackgroundResource(R.drawable.backgroud2);
							chooseText7.setBackgroundResource(R.drawable.backgroud1);
							xx.setOptionsA(false);
							xx.setOptionsB(false);
							xx.setOptionsC(false);
							xx.setOptionsD(false);
							xx.setOptionsE(false);
							xx.setOptionsF(true);
							xx.setOptionsG(false);
						}else{
							
							Log.e("chooseText6", "非单选");
							if(xx.isOptionsF()){
								chooseText6.setBackgroundResource(R.drawable.backgroud1);
								xx.setOptionsF(false);
							}else{
								chooseText6.setBackgroundResource(R.drawable.backgroud2);
								xx.setOptionsF(true);
							}							
						}
						break;
					}
				}
			}
		});
		
		chooseText7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(Subject xx : data){
					if(current.getThemeID().equals(xx.getThemeID())){
						if(current.getThemeType() == 1){
							
							Log.e("chooseText7", "非单选");
							chooseText1.setBackgroundResource(R.drawable.backgroud1);
							chooseText2.setBackgroundResource(R.drawable.backgroud1);
							chooseText3.setBackgroundResource(R.drawable.backgroud1);
							chooseText4.setBackgroundResource(R.drawable.backgroud1);
							chooseText5.setBackgroundResource(R.drawable.backgroud1);
							chooseText6.setBackgroundResource(R.drawable.backgroud1);
							chooseText7.setBackgroundResource(R.drawable.backgroud2);
							xx.setOptionsA(false);
							xx.setOptionsB(false);
							xx.setOptionsC(false);
							xx.setOptionsD(false);
							xx.setOptionsE(false);
							xx.setOptionsF(false);
							xx.setOptionsG(true);
						}else{
							
							Log.e("chooseText7", "非单选");
							if(xx.isOptionsG()){
								chooseText7.setBackgroundResource(R.drawable.backgroud1);
								xx.setOptionsG(false);
							}else{
								chooseText7.setBackgroundResource(R.drawable.backgroud2);
								xx.setOptionsG(true);
							}							
						}
						break;
					}
				}
			}
		});
		
		// The countdown starts before the questions arrive, so the exam time also runs while they
		// load.
		init_timeLimit();
		new getTestInfoThread().start();
	}
	
	@Override
	protected void onDestroy() {
		// 离开考试时停止倒计时, 否则到时仍会提交答案
		Limit = false;
		super.onDestroy();
	}
	
	/**
	 * 初始化考试时间
	 */
	public void init_timeLimit(){
		// Time_Limit is in minutes; a missing extra gives 0, which makes the exam untimed.
		// Example: 5 gives totalSeconds 300 and the label "倒计时：05:00".
		timeLimit = (TextView)findViewById(R.id.Time_Limit);
		totalMinutes =getIntent().getIntExtra("Time_Limit", 0);
		totalSeconds = totalMinutes*60;
		lastSecondes = 0;
		calculateForZero();
		
		// Both prefixes come from calculateForZero above, so single digits show a leading zero.
		if(totalMinutes != 0)
			timeLimit.setText("倒计时："+addZero_minutes+totalMinutes+":"+addZero_seconds+lastSecondes);
		else{
			timeLimit.setText("倒计时：无限制");
			// Clearing Limit stops countBackwardsThread's loop before its first tick.
			Limit = false;
		}
		new countBackwardsThread().start();		
	}
	
	
	/**
	 * 适当位补零
	 */
	public void calculateForZero(){//计算倒计时0的问题
		// Resets both prefixes before checking, so a value that climbs back over 9 loses its
		// leading zero. Only values below 10 get one: minutes 4 and seconds 59 give "04:59".
		addZero_minutes = "";
		addZero_seconds = "";
		if(totalMinutes<10)
			addZero_minutes = "0";
		if(lastSecondes<10)
			addZero_seconds = "0";
	}
	
	/**
	 * 提交数据给服务器前的dialog
	 */
	protected void dialog() {
		// Confirmation before the final submission. Only the positive button builds and sends the
		// answers; cancel leaves the exam as it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示！");
		builder.setMessage("已经没有下一题了，你确定提交考试结果吗？");
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				loadDialog.setMessage("正在提交请稍后。。。。");
                loadDialog.show();
				
				String answerStr="";
				// Each answer is written as △ThemeID△answer♂. When a Subject has no stored answer,
				// the text kept for it in textAnswers is used, else the text in the question box.
				// That box holds only the answer to the question currently shown.
				for(Subject xx : data){
					if(!xx.getAnswer().equals(""))
						answerStr+="△"+xx.getThemeID()+"△"+xx.getAnswer()+"♂";
					else
						answerStr+="△"+xx.getThemeID()+"△"+(textAnswers.containsKey(xx.getThemeID()) ? textAnswers.get(xx.getThemeID()) : question.getText().toString())+"♂";
				}
				// The substring drops the trailing ♂. Two answers give "△7△A♂△8△B♂" and then
				// "△7△A♂△8△B" is sent. With no Subjects the string is empty, so nothing is sent
				// and the progress dialog is closed.
				if(answerStr.length()>=1)
					new updateTestResultThread(answerStr.substring(0, answerStr.length()-1)).start();
				else 
					if(loadDialog != null)
						loadDialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 设置判断题的选择情况
	 */
	public void judge(String flag) {
		// Stores a judgment choice in the Subject of the current question. "A" sets option A
		// alone; any other flag sets option B alone. If no Subject matches, nothing changes.
		for(Subject xx : data){
			if(xx.getThemeID().equals(current.getThemeID())){
				if(flag.equals("A")){
					xx.setOptionsA(true);
					xx.setOptionsB(false);
				}else {
					xx.setOptionsA(false);
					xx.setOptionsB(true);
				}
				break;
			}
		}
	}
	
	
	
	/**
	 * 将题型为判断题的题目信息显示在屏幕上
	 */
	public void judge(ThemeString object)
	{
		// The title shows the current index and then raises it. An item list shorter than two
		// throws inside the try; the error is printed and the remaining text stays as before.
		title.setText("第"+(index++)+"题，判断题:"+object.getThemeTitle());
		try{
			judgeText1.setText(object.getItemString().get(0).getThemeItemFlag()+"   "+object.getItemString().get(0).getThemeItemTitle());
			judgeText2.setText(object.getItemString().get(1).getThemeItemFlag()+"   "+object.getItemString().get(1).getThemeItemTitle());
		}catch(Exception je){
			je.printStackTrace();
		}
	
	}
	
	
	/**
	 * 将题型为单选题的题目信息显示在屏幕上
	 */
	public void singleChoose(ThemeString object,int size)
	{
	
		try
		{
			// Option views 1 and 2 are always filled and later ones only when size is larger. If
			// the list has fewer than two items, the caught exception leaves the title set but the
			// option text unchanged.
			title.setText("第"+(index++)+"题，单选题:"+object.getThemeTitle());
			chooseText1.setText(object.getItemString().get(0).getThemeItemFlag()+"   "+object.getItemString().get(0).getThemeItemTitle());
			chooseText2.setText(object.getItemString().get(1).getThemeItemFlag()+"   "+object.getItemString().get(1).getThemeItemTitle());
			
			if(size > 2){
				chooseText3.setText(object.getItemString().get(2).getThemeItemFlag()+"   "+object.getItemString().get(2).getThemeItemTitle());
			}
			if(size > 3){
				chooseText4.setText(object.getItemString().get(3).getThemeItemFlag()+"   "+object.getItemString().get(3).getThemeItemTitle());
			}
			if(size > 4){
				chooseText5.setText(object.getItemString().get(4).getThemeItemFlag()+"   "+object.getItemString().get(4).getThemeItemTitle());
			}
			if(size > 5){
				chooseText6.setText(object.getItemString().get(5).getThemeItemFlag()+"   "+object.getItemString().get(5).getThemeItemTitle());
			}
			if(size > 6){
				chooseText7.setText(object.getItemString().get(6).getThemeItemFlag()+"   "+object.getItemString().get(6).getThemeItemTitle());
			}
		}
		catch(Exception je)
		{
			je.printStackTrace();
		}
	
	}
	
	
	/**
	 * 将题型为多选题的题目信息显示在屏幕上
	 */
	public void multipleChoose(ThemeString object,int size)
	{
		try
		{
			// Unlike single choice, options 1 to 4 are read without a size check. A list of fewer
			// than four items throws at the first missing one; the exception is printed, and views
			// already filled keep their new text.
			title.setText("第"+(index++)+"题，多选题:"+object.getThemeTitle());
			chooseText1.setText(object.getItemString().get(0).getThemeItemFlag()+"   "+object.getItemString().get(0).getThemeItemTitle());
			chooseText2.setText(object.getItemString().get(1).getThemeItemFlag()+"   "+object.getItemString().get(1).getThemeItemTitle());
			chooseText3.setText(object.getItemString().get(2).getThemeItemFlag()+"   "+object.getItemString().get(2).getThemeItemTitle());
			chooseText4.setText(object.getItemString().get(3).getThemeItemFlag()+"   "+object.getItemString().get(3).getThemeItemTitle());
			
			if(size > 4){
				chooseText5.setText(object.getItemString().get(4).getThemeItemFlag()+"   "+object.getItemString().get(4).getThemeItemTitle());
			}
			if(size > 5){
				chooseText6.setText(object.getItemString().get(5).getThemeItemFlag()+"   "+object.getItemString().get(5).getThemeItemTitle());
			}
			if(size > 6){
				chooseText7.setText(object.getItemString().get(6).getThemeItemFlag()+"   "+object.getItemString().get(6).getThemeItemTitle());
			}
		}
		catch(Exception je)
		{
			je.printStackTrace();
		}
	}
	
	public void question(ThemeString object)
	{
			// For a text question the answer box is the only input. The title, and so the index,
			// is updated only when a title is present.
			if(object.getThemeTitle() != null)
				title.setText("第"+(index++)+"题，问答题:"+object.getThemeTitle());
			
	}
	
	
	
	public void itemType(ThemeString object)
	{
		// Before leaving a text question, its typed answer is saved under its ThemeID, because the
		// box is cleared for the next text question.
		if(current != null && current.getThemeType() == 3)
			textAnswers.put(current.getThemeID(), question.getText().toString());
		current = object;
		// Written before the display method raises index, so it shows the position of the question
		// now appearing, such as "2/5".
		order.setText(index+"/"+mListTemp.size());
		// Type codes used here: 0 judgment, 1 single choice, 2 multiple choice, 3 text. Each
		// branch shows one input group, hides the others and resets highlights before filling in
		// the text.
		if(object.getThemeType() == 0){//判断题
			judgeParent.setVisibility(View.VISIBLE);
			chooseParent.setVisibility(View.GONE);
			question.setVisibility(View.GONE);
			
			judgeText1.setBackgroundResource(R.drawable.backgroud1);
			judgeText2.setBackgroundResource(R.drawable.backgroud1);
			
			judge(object);
		}
		else if(object.getThemeType() == 1)
		{
			judgeParent.setVisibility(View.GONE);
			chooseParent.setVisibility(View.VISIBLE);
			question.setVisibility(View.GONE);
			
			// The number of options decides how many of the seven option views are shown and reset
			// to unselected.
			int size = object.getItemString().size();
			
			// Options 3 and 4 show only when there are that many items. Four or fewer items hide
			// options 5 to 7. Larger counts reveal exactly as many as needed, up to seven.
			chooseText3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
			chooseText4.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
			// Example with six items: views 3 and 4 are visible through the size checks, this
			// chain shows views 5 and 6, and view 7 is hidden.
			if(size <= 4){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.GONE);
				chooseText6.setVisibility(View.GONE);
				chooseText7.setVisibility(View.GONE);
			}else if(size == 5){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.VISIBLE);
				chooseText5.setBackgroundResource(R.drawable.backgroud1);
				chooseText6.setVisibility(View.GONE);
				chooseText7.setVisibility(View.GONE);
			}else if(size == 6){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.VISIBLE);
				chooseText6.setVisibility(View.VISIBLE);
				chooseText5.setBackgroundResource(R.drawable.backgroud1);
				chooseText6.setBackgroundResource(R.drawable.backgroud1);
				chooseText7.setVisibility(View.GONE);
			}else if(size == 7){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.VISIBLE);
				chooseText6.setVisibility(View.VISIBLE);
				chooseText7.setVisibility(View.VISIBLE);
				
				chooseText5.setBackgroundResource(R.drawable.backgroud1);
				chooseText6.setBackgroundResource(R.drawable.backgroud1);
				chooseText7.setBackgroundResource(R.drawable.backgroud1);
			}
			
			singleChoose(object,size);
		}
		else if(object.getThemeType() == 2)
		{
			judgeParent.setVisibility(View.GONE);
			chooseParent.setVisibility(View.VISIBLE);
			question.setVisibility(View.GONE);
			
			// Same visibility and reset rules as single choice; only the handlers differ, since
			// they toggle options for type 2.
			int size = object.getItemString().size();
			
			chooseText3.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
			chooseText4.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
			if(size <= 4){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.GONE);
				chooseText6.setVisibility(View.GONE);
				chooseText7.setVisibility(View.GONE);
			}else if(size == 5){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.VISIBLE);
				chooseText5.setBackgroundResource(R.drawable.backgroud1);
				chooseText6.setVisibility(View.GONE);
				chooseText7.setVisibility(View.GONE);
			}else if(size == 6){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.VISIBLE);
				chooseText6.setVisibility(View.VISIBLE);
				chooseText5.setBackgroundResource(R.drawable.backgroud1);
				chooseText6.setBackgroundResource(R.drawable.backgroud1);
				chooseText7.setVisibility(View.GONE);
			}else if(size == 7){
				chooseText1.setBackgroundResource(R.drawable.backgroud1);
				chooseText2.setBackgroundResource(R.drawable.backgroud1);
				chooseText3.setBackgroundResource(R.drawable.backgroud1);
				chooseText4.setBackgroundResource(R.drawable.backgroud1);
				
				chooseText5.setVisibility(View.VISIBLE);
				chooseText6.setVisibility(View.VISIBLE);
				chooseText7.setVisibility(View.VISIBLE);
				
				chooseText5.setBackgroundResource(R.drawable.backgroud1);
				chooseText6.setBackgroundResource(R.drawable.backgroud1);
				chooseText7.setBackgroundResource(R.drawable.backgroud1);
			}
			
			multipleChoose(object,size);
		}
		else if(object.getThemeType() == 3)
		{
			// Clears the box so the next text question starts empty; the previous text answer was
			// already saved at the top of this method.
			question.setText("");
			judgeParent.setVisibility(View.GONE);
			chooseParent.setVisibility(View.GONE);
			question.setVisibility(View.VISIBLE);
			
			question(object);
		}
		
	}
	
	/**
	 * 考试结束 显示考试结果
	 * @param score
	 */
	private void showResult(String score){
		// The dialog can't be dismissed by back or an outside tap. Its only button closes the exam
		// screen, so the result is shown once per successful submission.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示！");
		builder.setCancelable(false);
		builder.setMessage("您的考试成绩为:"+score+",及格分为:"+pass_score);
        builder.setPositiveButton("确认", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    	TestContentAcitivity.this.finish();
                    }
                });
        builder.create().show();
	}

	
	/**
	 * 弹出重新提交的dialog
	 */
	public void showDialog_PostAnswer(){
		// Offered only after a timed-out submission failed. Confirming resends every answer
		// through PostAnswer.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示！");
        builder.setMessage("确定要重新提交答案吗？");
        builder.setPositiveButton("确定", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	PostAnswer();
                    	dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                });
        builder.create().show();
	}
	
	/**
	 * 上传答案给服务器
	 */
	public void PostAnswer(){
		// Rebuilds the answer string in the same format as dialog and the countdown, then sends it
		// on a new thread. The reply is handled by updateTestResultThread.
		loadDialog.setMessage("正在提交请稍后。。。。");
        loadDialog.show();
		String answerStr="";
		for(Subject xx : data){
			if(!xx.getAnswer().equals(""))
				answerStr+="△"+xx.getThemeID()+"△"+xx.getAnswer()+"♂";
			else
				answerStr+="△"+xx.getThemeID()+"△"+(textAnswers.containsKey(xx.getThemeID()) ? textAnswers.get(xx.getThemeID()) : question.getText().toString())+"♂";
		}
		// Strips the final ♂ the same way as the other two submit paths.
		new updateTestResultThread(answerStr.substring(0, answerStr.length()-1)).start();
	}
	
	/**
	 * 异步更新考试答案
	 */
	class updateTestResultThread extends Thread{
		private String result,date,Data;
		private Handler handler;
		/**
		 * The constructor runs on the UI thread, so the submission time is taken when sending
		 * starts and the Handler posts back to the UI thread.
		 */
		public updateTestResultThread(String Data){
			this.Data = Data;
			// Timestamp format sent with the answers, for example "2020-01-31 14:05:09", local
			// time.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sDateFormat.format(new Date());
			handler = new Handler();
			
		}
		
		@Override
		public void run() {
			// Blocking network call, kept off the UI thread. A null reply leaves result null, and
			// the posted runnable checks testResult before reading it.
			final TestResult testResult = new GetReturnTest(ExamID,date,Data,MyApplication.myUser.getUserID()).connect();
			if(testResult != null)	result = testResult.getResult();
			
			handler.post(new Runnable()
			{
				
				@Override
				public void run() {
					if(loadDialog != null)
						loadDialog.dismiss();
					// Success clears Limit so the countdown stops and can't submit again. A
					// non-empty score opens the result dialog; otherwise a toast reports that no
					// score is available yet.
					if(testResult != null && result.equals("提交成功")){
						// 已提交, 倒计时不再自动提交
						Limit = false;
						ToastUtil.showToast(toastSuccessMSG);
						if(testResult.getScore() != null && !testResult.getScore().equals("")){
							showResult(testResult.getScore());
						}else
							ToastUtil.showToast("审核中,暂无成绩");
					}else if(testResult != null && result.equals("提交失败"))
						ToastUtil.showToast("提交失败");
					else{ 
						// A null reply, or any text other than the two known ones, counts as a
						// network failure. Only after a timeout is next disabled and a resend
						// offered, since the exam time is over.
						Toast.makeText(TestContentAcitivity.this, "提交失败，请检查网络设置", Toast.LENGTH_SHORT).show();
						if(isTimeOut){
							next.setClickable(false);//禁用
							showDialog_PostAnswer();
						}
					}
					}
			});
			
		}
		
	}
	
	/**
	 * 异步获取考试的题目信息
	 *
	 */
	class getTestInfoThread extends Thread{
		/**
		 * Holds the fetched questions; it is written on this thread and read in the runnable
		 * posted to the UI thread.
		 */
		List<ThemeString> listTemp = null;
		private Handler handler = new Handler();
		
		public getTestInfoThread(){
		}
		
		@Override
		public void run() {
			// Blocking fetch of all questions for ExamID on this background thread. The result is
			// used only inside the posted runnable, so data and the views are changed on the UI
			// thread.
			listTemp = new GetTestItemInfo(ExamID).connect();
			handler.post(new Runnable()
			{
				
				@Override
				public void run() {
					// A null or empty list changes nothing, so no question is shown and current
					// stays null.
					if(listTemp != null && listTemp.size() > 0){
						
						// Subjects are created in question order and carry ID and type, so the
						// handlers can find the entry for whichever question is current.
						for(ThemeString xx : listTemp ){//初始化考试题目
							data.add(new Subject(xx.getThemeID(),xx.getThemeType()));
						}
						
						
						mListTemp = listTemp;
						// Showing the first question sets current and raises index to 2, which the
						// next handler relies on.
						itemType(mListTemp.get(0));
					}
				}
			});
			
		}
		
	}
	
	/**
	 * 异步 倒计时
	 */
	class countBackwardsThread extends Thread{
		/**
		 * Created in the constructor on the UI thread, so each tick's label update and any
		 * automatic submission run on the UI thread.
		 */
		Handler handler = new Handler();
		public countBackwardsThread(){
		}
		@Override
		public void run() {
			// Ends when the exam is untimed, the time runs out, the screen is closed or the answers are submitted. Limit is read on every pass.
			while(Limit  && totalSeconds != 0){
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// One tick per second. Example: 300 becomes 299, giving totalMinutes 4 and
				// lastSecondes 59, shown as "04:59".
				totalSeconds--;
				
				totalMinutes = totalSeconds/60;
				lastSecondes = totalSeconds-(totalMinutes*60);
				// The posted runnable reads the shared time fields when it runs, not when it was
				// posted, so it shows the latest values.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						
						// The prefixes are recomputed from the current time before each label
						// update, so the label always shows two digits for minutes under 10 and
						// for seconds.
						calculateForZero();
						timeLimit.setText("倒计时："+addZero_minutes+totalMinutes+":"+addZero_seconds+lastSecondes);
						// At zero the answers are submitted automatically, with the same format as
						// a manual submission, unless the screen was closed or the answers were
						// submitted meanwhile (Limit cleared).
						if(totalSeconds == 0 && Limit){
							loadDialog.setMessage("考试时间结束,正在提交请稍后。。。。");
							loadDialog.show();
							toastSuccessMSG = "考试倒计时结束！答案提交成功！";
							isTimeOut = true;
							String answerStr="";
							for(Subject xx : data){
								if(!xx.getAnswer().equals(""))
									answerStr+="△"+xx.getThemeID()+"△"+xx.getAnswer()+"♂";
								else
									answerStr+="△"+xx.getThemeID()+"△"+(textAnswers.containsKey(xx.getThemeID()) ? textAnswers.get(xx.getThemeID()) : question.getText().toString())+"♂";
							}
							if(answerStr.length()>=1)
								new updateTestResultThread(answerStr.substring(0, answerStr.length()-1)).start();
							else
								loadDialog.dismiss();
						}
					}
				});
			}
		}
	}

}

/*
 * Lists the downloaded nodes of one course, passed in as the "CourseListInfo" extra. Each onResume
 * rebuilds the adapter from DownCourseIndoDao and hands it to the DownManager singleton, and
 * onDestroy clears that link again. The clear button asks for confirmation, pauses every node,
 * deletes the course's database records, broadcasts "com.jyzx.update" and finishes. File and
 * preference cleanup run on a separate thread.
 */
package com.jy365.acitivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jy365.adapter.DownNodeAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.db.DownCourseIndoDao;
import com.jy365.db.DownFinishCourseDao;
import com.jy365.downmanager.DownFileInfo;
import com.jy365.downmanager.DownManager;
import com.jy365.http.GobalConstants;
import com.jy365.hunan.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownNodeActivity extends Activity implements View.OnClickListener{
	
	ImageView back;
	TextView titleDown;
	Button clearFile;
	ListView downNodeListview;
	LinearLayout parent;

	private CourseListInfo downCourseInfo;

	private DownNodeAdapter downnodeAdapter;
	private List<DownFileInfo> downList=new ArrayList<DownFileInfo>();
	private DownCourseIndoDao downCourseIndoDao;
	private DownFinishCourseDao downFinishCourseDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_node);
		 back=(ImageView) findViewById(R.id.back);
		 titleDown=(TextView) findViewById(R.id.title_down);
		 parent=(LinearLayout) findViewById(R.id.parent);
		 clearFile=(Button) findViewById(R.id.clear_file);
		 downNodeListview=(ListView) findViewById(R.id.downNode_listview);
		 // Registered in MyApplication.activityList here and removed again in onDestroy.
		 MyApplication.activityList.add(this);
		downCourseIndoDao=new DownCourseIndoDao(this);
		downFinishCourseDao=new DownFinishCourseDao(this);
		// The extra must be present, because toString and getCourse_Name are called on it at once.
		downCourseInfo=(CourseListInfo) getIntent().getSerializableExtra("CourseListInfo");
		Log.e("DownNodeActivity", downCourseInfo.toString());
		 titleDown.setText(downCourseInfo.getCourse_Name());
		 back.setOnClickListener(this);
		 clearFile.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			// Reloading here lets records changed by other screens show when this one returns.
			initdata();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activityList.remove(this);
		DownManager.getInstance().setAdapter(null);
	}
	private void initdata() {
		// Node records are looked up by course name, not by id.
		downList=downCourseIndoDao.findCourseInfoList(downCourseInfo.getCourse_Name());
			// If there are no nodes, null is set on the list and on DownManager, so the list
			// shows none.
			if (downList!=null&&downList.size()>0) {
				downnodeAdapter = new DownNodeAdapter(this,
						downCourseInfo, downList);
				Log.e("downNodeactivity",downList.size()+"--MAP长度:"+"");
			} else {
				downnodeAdapter = null;
			}
		downNodeListview.setAdapter(downnodeAdapter);
		// DownManager gets the same adapter as the list, or null, so it never updates rows that
		// aren't shown.
		DownManager.getInstance().setAdapter(downnodeAdapter);
		
	}
	@Override
	@OnClick({R.id.back,R.id.clear_file })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.clear_file:
			dialog();
		default:
			break;
		}

	}
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告！");
		builder.setMessage("您确定清空所有记录吗？此操作会删除已下载本地文件");
		builder.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The null check sits in the loop condition, so a null list skips pausing.
					for (int i = 0; downList != null && i < downList.size(); i++) {
						//停止所有下载任务
						DownManager.getInstance().pause(downList.get(i));
					}
					if (downList!=null) {
						// Emptied before the adapter is notified, so the rows clear before the
						// screen closes.
						downList.clear();
					}
					if (downnodeAdapter!=null) {
						downnodeAdapter.notifyDataSetChanged();
					}
					
					//清空数据库
					downCourseIndoDao.deleteDownInfoByName(downCourseInfo.getCourse_Name());
					downFinishCourseDao.deleteFinishCourse(downCourseInfo.getCourse_Name());
					// The records go before the broadcast and finish() below, so the list that
					// reloads sees the course gone. File and preference cleanup run off the UI
					// thread, and nothing waits for them.
					new Thread(new Runnable() {

						@Override
						public void run() {
							
							//清空文件
							deleteAllFiles(new File(GobalConstants.URL.downrootPath,downCourseInfo.getCourse_Name()));
							//清空sp
							SharedPreferences.Editor edit =getSharedPreferences("downFinishSp",MODE_PRIVATE).edit();
							// The course's entry is overwritten with an empty string rather than
							// removed; apply writes it asynchronously.
							edit.putString(downCourseInfo.getCourse_Name(), "");
							edit.apply();
							
						}
					}).start();
					// DownloadActivity listens for this action and refreshes its course list.
					Intent intent = new Intent();
					intent.setAction("com.jyzx.update");
					sendBroadcast(intent);
					finish();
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
	 * Deletes depth-first: children, then the directory itself. For a missing path or a plain
	 * file, listFiles returns null, so only rootFile.delete is attempted. File.delete signals
	 * failure by returning false, and the results are ignored.
	 */
	private void deleteAllFiles(File rootFile) {
	    File[] allFiles = rootFile.listFiles();  
	    if (allFiles != null) {
	    	for (File file : allFiles) {
	    		if (file.isDirectory()) {  
	    			deleteAllFiles(file);  
	    			try {  
	    				file.delete();  
	    			} catch (Exception e) {
	    			}  
	    		} else {  
	    			if (file.exists()) {  
	    				deleteAllFiles(file);  
	    				try {  
	    					file.delete();  
	    				} catch (Exception e) {  
	    				}  
	    			}  
	    		}
	    	}
	    }

	    rootFile.delete();
	}
	
}

/*
 * Shows one training class passed in the intent extra "info": its name, dates, host and place,
 * credits, synopsis and target fill six text views. Two links open the class's course list and its
 * notice list, each handed the class id as "tc_id".
 */
package com.jy365.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.bean.TrainClassInfo;
import com.jy365.hunan.R;

/**
 * 培训班详情 (extra info: TrainClassInfo); 进入班级课程和班级通知
 */
public class DetailedActivity extends BaseActivity {

	private TrainClassInfo info;
	private ImageView back;
	private TextView title, text1, text2, text3, text4, text5;
	private TextView class_course, class_Notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed);
		// The class arrives serialized under "info". Every setText below and both click handlers
		// read it, so the caller must supply it.
		info = (TrainClassInfo) getIntent().getSerializableExtra("info");

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		class_course = (TextView) findViewById(R.id.class_course);
		class_Notice = (TextView) findViewById(R.id.class_Notice);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title.setText(info.getTc_Name());
		text1.setText("培训时间：" + info.getTc_StartTime() + " 至 " + info.getTc_EndTime());
		text2.setText("主办单位：" + info.getTc_HostedGroup() + "    地点：" + info.getTc_HostedAdd());
		text3.setText("学分：" + info.getTc_ClassCredits());
		text4.setText("培训简介：" + info.getTc_Synopsis());
		text5.setText("培训目的：" + info.getTc_Target());

		// 班级课程
		class_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailedActivity.this, My_Class_CourseActivity.class);
				// The course screen gets only the class id, not the whole class object.
				intent.putExtra("tc_id", info.getTc_ID());
				startActivity(intent);
			}
		});
		// 班级通知
		class_Notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailedActivity.this, ArticleListActivity_Notice.class);
				intent.putExtra("tc_id", info.getTc_ID());
				// Unlike the course link, the notice list also receives a channel label besides
				// the class id.
				intent.putExtra("channel_one", "班级通知");
				startActivity(intent);
			}
		});
	}
}

/*
 * Shows learning-time rankings in one list with two tabs, students and departments. onCreate binds
 * the views, shows a loading dialog, highlights the student tab and asks the presenter for the
 * lists. The presenter answers through onRankingList, which closes the dialog, keeps all three
 * lists in fields and shows the student list. Each tab click then changes the column headings, the
 * tab highlight, the adapter's mode flags and its data, using the stored lists without a new
 * request.
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy365.adapter.RankAdapter;
import com.jy365.bean.RankInfo;
import com.jy365.hunan.R;
import com.jy365.presenter.RankingPresenter;
import com.jy365.protocol.CallBack.RankingCallBack;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements RankingCallBack {

    private ImageView imageView = null;
    private TextView classRanking;
    private TextView departmentRanking;
    private TextView studentRanking;
    private ListView listView;
    private ProgressDialog progressDialog;
    /**
     * Starting with empty lists means a tab tapped before onRankingList runs hands the adapter an
     * empty list, not null.
     */
    private List<RankInfo> mClassRankingList = new ArrayList<RankInfo>();
    private List<RankInfo> mDepartmentRankingList = new ArrayList<RankInfo>();
    private List<RankInfo> mStudentRankingList = new ArrayList<RankInfo>();
    private RankingPresenter rankingPresenter;
    private RankAdapter rankAdapter = null;
    private TextView text1, text2, text3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // The dialog is not cancelable, but setCanceledOnTouchOutside(true) lets a tap outside
        // close it before the data arrives; otherwise onRankingList dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);
        imageView = (ImageView) findViewById(R.id.back);
        departmentRanking = (TextView) findViewById(R.id.departmentRanking);
        studentRanking = (TextView) findViewById(R.id.studentRanking);
        listView = (ListView) findViewById(R.id.ranklist);
        rankAdapter = new RankAdapter();
        // The adapter gets its context before it is attached to the list and receives data.
        rankAdapter.setContext(this);
        listView.setAdapter(rankAdapter);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        // The student tab is highlighted first because onRankingList first shows the student list.
        button2Backgroud();
        rankingPresenter = new RankingPresenter(this);
        // The result comes back through onRankingList, because this activity was passed to the
        // presenter as its callback.
        rankingPresenter.getRankingList();
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        studentRanking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                text1.setText("排名");
                text2.setText("学员");
                text3.setText("总学时  ");
                button2Backgroud();
                // The mode flags are set before setData, so the list is drawn in student mode when
                // the new data arrives.
                rankAdapter.setIsCourse(false);
                rankAdapter.isStudent = true;
                rankAdapter.setData(mStudentRankingList);
            }

        });
        departmentRanking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text1.setText("排名");
                text2.setText("部门");
                text3.setText("平均学时");
                button1Backgroud();
                // The same flags as the student tab, except isStudent is false, so department rows
                // are drawn in the other mode.
                rankAdapter.setIsCourse(false);
                rankAdapter.isStudent = false;
                rankAdapter.setData(mDepartmentRankingList);

            }

        });
    }

    /**
     * Highlights the department tab in the same way that button2Backgroud highlights the student
     * tab: red text and a blue left drawable on department, white on student, and the list scrolls
     * back to the top.
     */
    private void button1Backgroud() {
        departmentRanking.setTextColor(Color.parseColor("#E0222C"));
        departmentRanking.setBackgroundResource(R.drawable.left_blue_drawable);
        studentRanking.setBackgroundResource(R.drawable.right_write_drawable);
        studentRanking.setTextColor(Color.parseColor("#ffffff"));
        listView.smoothScrollToPosition(0);
    }

    private void button3Backgroud() {
        departmentRanking.setTextColor(Color.parseColor("#E0222C"));
        departmentRanking.setBackgroundResource(R.drawable.right_blue_drawable);
        studentRanking.setBackgroundResource(R.drawable.left_write_drawable);
        studentRanking.setTextColor(Color.parseColor("#ffffff"));
        listView.smoothScrollToPosition(0);
    }
    /**
     *   高亮学员排名按钮
     */
    private void button2Backgroud() {
        studentRanking.setTextColor(Color.parseColor("#E0222C"));
        studentRanking.setBackgroundResource(R.drawable.right_blue_drawable);
        departmentRanking.setBackgroundResource(R.drawable.left_write_drawable);
        departmentRanking.setTextColor(Color.parseColor("#ffffff"));
        listView.smoothScrollToPosition(0);
    }

    /**
     * Replaces the field lists with the presenter's lists, so later tab clicks show these. The
     * student list is shown to match the tab highlighted in onCreate.
     */
    @Override
    public void onRankingList(List<RankInfo> classList, List<RankInfo> departmentList, List<RankInfo> studentList) {
        progressDialog.dismiss();
        mClassRankingList = classList;
        mDepartmentRankingList = departmentList;
        mStudentRankingList = studentList;
        rankAdapter.setData(mStudentRankingList);
        rankAdapter.setIsCourse(false);
    }
}

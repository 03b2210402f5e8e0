/*
 * Personal centre screen. It shows the user's name, required yearly hours and earned hours from
 * the shared MyApplication.myUser. It also routes five entries to my courses, my credits,
 * downloads, feedback and settings. The fragment itself is the click listener for all five, and
 * onClick maps the clicked view id to the target activity.
 */
package com.jy365.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy365.acitivity.DownloadActivity;
import com.jy365.acitivity.FeedbackActivity;
import com.jy365.acitivity.MoreSetActivity;
import com.jy365.acitivity.MyCourseActivity;
import com.jy365.acitivity.MyScoreActivity;
import com.jy365.application.MyApplication;
import com.jy365.hunan.R;

/**
 * 个人中心: 学员信息和我的课程、我的学分、我的下载、意见反馈、设置入口
 */
public class PersonalFragment extends Fragment implements OnClickListener {

    private View view;
    private TextView username;
    /**
     * planScore shows the required yearly hours and completeScore the hours earned.
     */
    private TextView planScore;
    private TextView completeScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal, container, false);
        username = (TextView) view.findViewById(R.id.username);
        planScore = (TextView) view.findViewById(R.id.planScore);
        completeScore = (TextView) view.findViewById(R.id.completeScore);
        view.findViewById(R.id.personal_course).setOnClickListener(this);
        view.findViewById(R.id.personalMyScore).setOnClickListener(this);
        view.findViewById(R.id.personalDown).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        return view;
    }

    /**
     * 学时会随学习变化, 每次回到本页重新显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no user object, the three views keep their layout text. onResume runs after
        // onCreateView, so the views are already bound here.
        if (MyApplication.myUser != null) {
            username.setText(MyApplication.myUser.getUsername());
            planScore.setText("年度考核学时:" + MyApplication.myUser.getNeedCredit());
            completeScore.setText("已获学时:" + MyApplication.myUser.getTotalCredit());
        }
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for an unknown id, so a click on any other view starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.personal_course://我的课程
                intent = new Intent(getActivity(), MyCourseActivity.class);
                break;
            case R.id.personalMyScore://我的学分
                intent = new Intent(getActivity(), MyScoreActivity.class);
                break;
            case R.id.personalDown://我的下载
                intent = new Intent(getActivity(), DownloadActivity.class);
                break;
            case R.id.feedback://意见反馈
                intent = new Intent(getActivity(), FeedbackActivity.class);
                break;
            case R.id.setting://设置
                intent = new Intent(getActivity(), MoreSetActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            // The screen is started through the host activity.
            getActivity().startActivity(intent);
        }
    }
}

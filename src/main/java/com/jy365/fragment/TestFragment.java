/*
 * Online exam screen. On creation a worker thread fetches exam types; back on the main thread they
 * become a row of clickable text tabs, and the first tab is selected. Selecting a type colours its
 * tab, clears the list and fetches page 1 of that type's exams, ten per page. Pulling up from the
 * list end fetches the next page, and each page is appended. Tapping an exam opens the answering
 * screen with its id, pass score and time limit, and results that arrive for a type no longer
 * selected are dropped.
 */
package com.jy365.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.TestContentAcitivity;
import com.jy365.application.MyApplication;
import com.jy365.bean.ExamTypeInfo;
import com.jy365.bean.TestInfo;
import com.jy365.http.GetExamTypeList;
import com.jy365.http.GetTestInfoList;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线考试: 考试类型标签 (GetExamType) 和所选类型的考试列表 (GetExamList), 点击进入答题
 */
public class TestFragment extends Fragment {

    private View view;
    private LinearLayout typeLayout;
    private PullToRefreshListView pull_to_refresh_listview;
    private TestAdapter mAdapter;
    /**
     * Filled from the last successful type fetch; tab i maps to typeList entry i.
     */
    private List<ExamTypeInfo> typeList = new ArrayList<ExamTypeInfo>();
    /**
     * Holds every page loaded for the current type; the adapter reads it directly.
     */
    private List<TestInfo> testList = new ArrayList<TestInfo>();
    /**
     * 当前考试类型
     */
    private String Type_id;
    /**
     * The last page requested for the current type. It is 0 until a type is selected, then 1, and
     * it rises by one with each pull up.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_test_zk, container, false);
        typeLayout = (LinearLayout) view.findViewById(R.id.hn_courseChannelList);
        pull_to_refresh_listview = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh_listview);
        // 上拉加载下一页
        pull_to_refresh_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_to_refresh_listview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Before any type is chosen there is nothing to page, so the indicator is
                        // just stopped. Example: after selectType requests page 1, the first pull
                        // asks for page 2.
                        if (Type_id != null) {
                            new GetTestThread(Type_id, ++pageIndex).start();
                        } else {
                            pull_to_refresh_listview.onRefreshComplete();
                        }
                    }
                });
        ListView listView = pull_to_refresh_listview.getRefreshableView();
        mAdapter = new TestAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有刷新头部，位置需减1
                TestInfo info = mAdapter.getItem(position - 1);
                // ExamID and pass score are sent as strings through the + "" conversion;
                // Time_Limit is passed as it is.
                Intent intent = new Intent(getActivity(), TestContentAcitivity.class);
                intent.putExtra("ExamID", info.getExamID() + "");
                intent.putExtra("pass_score", info.getPassScore() + "");
                intent.putExtra("Time_Limit", info.getTime_Limit());
                getActivity().startActivity(intent);
            }
        });
        // Type tabs are fetched once per view creation; the exam list loads only after a type is
        // selected.
        new GetTypeThread().start();
        return view;
    }

    /**
     * 选中一个考试类型, 从第一页重新加载
     */
    private void selectType(int index) {
        // Example: selecting index 2 of four tabs paints tab 2 red and tabs 0, 1 and 3 grey.
        for (int i = 0; i < typeLayout.getChildCount(); i++) {
            ((TextView) typeLayout.getChildAt(i)).setTextColor(
                    Color.parseColor(i == index ? "#E0222C" : "#333333"));
        }
        // Type_id is set before the fetch, so pages still loading for the previous type fail the
        // check in GetTestThread and are dropped.
        Type_id = typeList.get(index).getType_id();
        // Clearing and notifying together empties the list on screen while the new first page
        // loads.
        testList.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex = 1;
        new GetTestThread(Type_id, pageIndex).start();
    }

    // 获取考试类型
    class GetTypeThread extends Thread {
        /**
         * The Handler is created when the thread object is built in onCreateView on the main
         * thread, so posted work runs there.
         */
        private Handler handler = new Handler();

        @Override
        public void run() {
            // Runs on the worker thread; all view changes wait for the post.
            final List<ExamTypeInfo> list = new GetExamTypeList().connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // If the fragment is detached or the fetch failed, the tabs stay as they were.
                    if (getActivity() == null || list == null) {
                        return;
                    }
                    typeList.clear();
                    typeList.addAll(list);
                    typeLayout.removeAllViews();
                    for (int i = 0; i < typeList.size(); i++) {
                        // A final copy of i lets each click handler keep its own tab index.
                        final int index = i;
                        TextView tab = new TextView(getActivity());
                        tab.setText(typeList.get(i).getType_name());
                        tab.setGravity(Gravity.CENTER);
                        // Padding values are raw pixels.
                        tab.setPadding(24, 16, 24, 16);
                        tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectType(index);
                            }
                        });
                        typeLayout.addView(tab);
                    }
                    // With no types, no exam list is loaded and Type_id stays null, so pulls only
                    // stop the indicator.
                    if (typeList.size() > 0) {
                        selectType(0);
                    }
                }
            });
        }
    }

    // 获取一页考试
    class GetTestThread extends Thread {
        /**
         * The thread is built on the main thread, from selectType or a pull, so the results are
         * handled there.
         */
        private Handler handler = new Handler();
        private String typeId;
        private int page;

        public GetTestThread(String typeId, int page) {
            this.typeId = typeId;
            this.page = page;
        }

        @Override
        public void run() {
            // Requests one page of ten exams for the current user and the given type.
            final List<TestInfo> list = new GetTestInfoList(page, 10,
                    MyApplication.myUser.getUserID(), typeId).connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stopped before the staleness check, so the pull indicator ends even when the
                    // result is discarded.
                    pull_to_refresh_listview.onRefreshComplete();
                    // 加载期间已切换到其他类型: 丢弃结果
                    if (getActivity() == null || !typeId.equals(Type_id)) {
                        return;
                    }
                    // A null page leaves the list unchanged and shows the no-more-content toast.
                    if (list != null) {
                        testList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "已经没有可供刷新的内容了", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Reads testList directly, so callers change that list and then call notifyDataSetChanged.
     */
    class TestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return testList.size();
        }

        @Override
        public TestInfo getItem(int position) {
            return testList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reused; ViewHolder saves the five view lookups on
                // later binds.
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.test_item_adapter, parent, false);
                holder = new ViewHolder();
                holder.exam_title = (TextView) convertView.findViewById(R.id.exam_title);
                holder.hightscore = (TextView) convertView.findViewById(R.id.hightscore);
                holder.lowscore = (TextView) convertView.findViewById(R.id.lowscore);
                holder.dataName = (TextView) convertView.findViewById(R.id.dataName);
                holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TestInfo info = testList.get(position);
            holder.exam_title.setText(info.getExamTitle());
            holder.hightscore.setText("最高分：" + info.gethighscore());
            holder.lowscore.setText("及格分：" + info.getPassScore());
            holder.dataName.setText("开始时间：" + info.getSTART_DATE());
            holder.endTime.setText("截止时间：" + info.getEND_DATE());
            return convertView;
        }

        private class ViewHolder {
            public TextView exam_title;
            public TextView hightscore;
            public TextView lowscore;
            public TextView dataName;
            public TextView endTime;
        }
    }
}

/*
 * Shows training classes in three tabs, each with its own type number (shengyuan 2, fenyuan 3,
 * qita 1), fetched by GetTrainningClass on a background thread. onCreate builds the views, styles
 * the type-2 tab, wires the tabs and starts the first load for type 2. Each getCourseInfoThreads
 * posts its result back to the main thread through its Handler. There the shared field type
 * decides whether the reply is shown, and accepted rows go into the shared mlist handed to the
 * adapter. The adapter can also ask for a reload through callBack.
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy365.adapter.TrainingCourseAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.TrainClassInfo;
import com.jy365.http.GetTrainningClass;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to TrainingCourseAdapter both as the context and as the CallBack that the adapter
 * uses to request reloads.
 */
public class SpecialTrainActivity extends BaseActivity implements CallBack {
    private ImageView back_iv;
    TrainingCourseAdapter adapter;
    private View view;
    private TextView fenyuan;
    private TextView shengyuan;
    private View listViewHeader;
    private TextView qita;
    private ListView listView;
    private ProgressDialog progressDialog;
    private ImageView imageView = null;
    /**
     * The one list handed to adapter.setData; it is cleared and refilled on the main thread each
     * time a reply for the chosen tab arrives.
     */
    private List<TrainClassInfo> mlist = new ArrayList<TrainClassInfo>();
    /**
     * The chosen tab's type, written by the tab listeners and read in the posted runnable to drop
     * replies for other types.
     */
    private int type = 2;// 默认加载省级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_course);
        imageView = (ImageView) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listview);
        shengyuan = (TextView) findViewById(R.id.shengyuan);
        fenyuan = (TextView) findViewById(R.id.fenyuan);
        qita = (TextView) findViewById(R.id.qita);
        // Shown only once, for the first load. The first reply of any type dismisses it, as does
        // onDestroy, so later tab loads run without it.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);

        // Must come after listView is found, because each styling method also scrolls the list to
        // the top.
        button1Backgroud();

        init_button();
        // The adapter's starting type 2 matches the field type and the highlighted tab.
        adapter = new TrainingCourseAdapter(this, this, 2);
        listView.setAdapter(adapter);
        init_back();
        // With no logged-in user no load starts, so nothing dismisses the dialog until it is
        // touched outside or the screen is destroyed.
        if (MyApplication.myUser != null) {
            new getCourseInfoThreads(MyApplication.myUser.getUserID(), 2).start();
        }
    }

    /**
     * Each tab sets the adapter type, starts a load for that type, restyles the tabs and refreshes
     * the list at once. The new rows arrive later through the handler. Earlier loads are not
     * cancelled, but a response for a type other than the chosen one is dropped.
     */
    private void init_button() {

        shengyuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.setType(2);
                type = 2;
                if (MyApplication.myUser != null) {

                    new getCourseInfoThreads(MyApplication.myUser.getUserID(), 2).start();
                }
                button1Backgroud();
                adapter.notifyDataSetChanged();

            }
        });
        fenyuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.setType(3);
                type = 3;
                if (MyApplication.myUser != null) {

                    new getCourseInfoThreads(MyApplication.myUser.getUserID(), 3).start();
                }
                button3Backgroud();
                adapter.notifyDataSetChanged();

            }
        });
        qita.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.setType(1);
                type = 1;
                if (MyApplication.myUser != null) {

                    new getCourseInfoThreads(MyApplication.myUser.getUserID(), 1).start();
                }
                button2Backgroud();
                adapter.notifyDataSetChanged();

            }
        });
    }

    public void init_back() {
        back_iv = (ImageView) findViewById(R.id.back);
        back_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpecialTrainActivity.this.finish();
            }
        });
    }

    /**
     * Highlights the type-2 tab (shengyuan) with red text on the blue left shape, turns the other
     * two white, and returns the list to the top.
     */
    private void button1Backgroud() {

        shengyuan.setTextColor(Color.parseColor("#E0222C"));
        shengyuan.setBackgroundResource(R.drawable.left_blue_drawable);
        fenyuan.setBackgroundResource(R.drawable.right_write_drawable);
        fenyuan.setTextColor(Color.parseColor("#ffffff"));
        qita.setBackgroundResource(R.drawable.right_write_drawable);
        qita.setTextColor(Color.parseColor("#ffffff"));
        listView.smoothScrollToPosition(0);

    }

    /**
     * Highlights the type-3 tab (fenyuan); qita gets backgroud3 here rather than
     * right_write_drawable.
     */
    private void button3Backgroud() {

        fenyuan.setTextColor(Color.parseColor("#E0222C"));
        fenyuan.setBackgroundResource(R.drawable.right_blue_drawable);
        shengyuan.setBackgroundResource(R.drawable.left_write_drawable);
        shengyuan.setTextColor(Color.parseColor("#ffffff"));
        qita.setBackgroundResource(R.drawable.backgroud3);
        qita.setTextColor(Color.parseColor("#ffffff"));
        listView.smoothScrollToPosition(0);

    }

    /**
     * Highlights the type-1 tab (qita) and turns both other tabs white.
     */
    private void button2Backgroud() {

        shengyuan.setTextColor(Color.parseColor("#ffffff"));
        shengyuan.setBackgroundResource(R.drawable.left_write_drawable);
        fenyuan.setBackgroundResource(R.drawable.right_write_drawable);
        fenyuan.setTextColor(Color.parseColor("#ffffff"));
        qita.setBackgroundResource(R.drawable.right_blue_drawable);
        qita.setTextColor(Color.parseColor("#E0222C"));
        listView.smoothScrollToPosition(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    public void callBack(int type) {
        if (MyApplication.myUser != null) {
            switch (type) {
                case 1:
                    new getCourseInfoThreads(MyApplication.myUser.getUserID(), 1).start();
                    break;
                case 2:
                    new getCourseInfoThreads(MyApplication.myUser.getUserID(), 2).start();
                    break;
                case 3:
                    new getCourseInfoThreads(MyApplication.myUser.getUserID(), 3).start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One thread per request; each carries its own type so the reply can be matched against the
     * chosen tab.
     */
    class getCourseInfoThreads extends Thread {

        /**
         * The Handler binds to the looper of the thread that constructs it. onCreate and the tab
         * listeners run on the main thread, so their posts land there.
         */
        private Handler handler = new Handler();
        private int Typeid;
        private List<TrainClassInfo> trainingList;

        public getCourseInfoThreads(String userID, int Typeid) {
            super();
            this.Typeid = Typeid;
        }

        @Override
        public void run() {
            super.run();
            // If the user is gone by now, trainingList stays null and an accepted reply just
            // empties the list.
            if (MyApplication.myUser != null) {
                trainingList = (new GetTrainningClass(MyApplication.myUser.getUserID(), Typeid)).connect();
            }
            // The adapter, mlist and the dialog are touched only inside this posted runnable, on
            // the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Dismissed before the type check so that even a dropped reply hides the
                    // dialog.
                    progressDialog.dismiss();
                    // Example: the fenyuan tab is tapped (type becomes 3) while the first type-2
                    // load is still running. Its reply then has Typeid 2, which is not 3, so it
                    // returns here and leaves the list alone.
                    if (Typeid != type) {
                        return;
                    }

                    // A reply for the chosen type always clears the list. On a null result setData
                    // is skipped and the list stays empty.
                    mlist.clear();
                    if (trainingList != null) {
                        mlist.addAll(trainingList);
                        // The same mlist object is passed on each accepted reply.
                        adapter.setData(mlist);
                    }
                    adapter.notifyDataSetChanged();

                }
            });
        }

    }

}

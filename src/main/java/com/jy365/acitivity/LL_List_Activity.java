/*
 * Shows the data-plan bundles a user may claim and lets them claim one to the mobile number that
 * came with the list. GetLL_Thread loads the rows and the number when the screen opens, on
 * pull-to-refresh and after each claim, filling data for ll_list_adapter. Tapping a row whose
 * callbackstatus is "未领取" while MyApplication.canGetLL is true opens a confirm dialog. Confirming
 * starts GetLL_Thread_Post, which places the order, and ChangeCanGetLLThread, which keeps canGetLL
 * false during a 60-second countdown held in MyApplication.llCount. Each worker posts its result
 * through a Handler built on the UI thread, so data and the views change only there.
 */
package com.jy365.acitivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.adapter.ll_list_adapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.MobileNo;
import com.jy365.http.GetLL_Thread_Interface;
import com.jy365.http.MobileOrderInterface;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

public class LL_List_Activity extends BaseActivity{
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The adapter holds this same list object, so loads clear and refill it in place and never
     * reassign it.
     */
    private List<MobileNo.ListBean> data = new ArrayList<MobileNo.ListBean>();
    private ll_list_adapter adapter;
    private ImageView back;
    /**
     * Set by each successful load and used both in the claim dialog text and in the order request.
     * It is null before the first load returns.
     */
    private String mobileNumber;
    /**
     * Cleared in onStop and onDestroy. GetLL_Thread checks it before its second list update.
     */
    private boolean isLife = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_list_activity);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label is the current date and time, formatted for the device locale with
                // abbreviated names.
                String label = DateUtils.formatDateTime(LL_List_Activity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetLL_Thread().start();
            }
        });
        adapter = new ll_list_adapter(this,data);
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // canGetLL and llCount are static fields in MyApplication, so the claim lock
                // outlives this screen and applies to every instance of it.
                if(!MyApplication.canGetLL){
                    Toast.makeText(LL_List_Activity.this, "操作太频繁,请60秒后再来领取", Toast.LENGTH_SHORT).show();
                }else {
                    if(MyApplication.canGetLL){
                        // position is offset by one by the list's refresh header
                        if(data.get(position-1).getCallbackstatus().equals("未领取")){
                            showClaimDialog(position);
                        }
                    }
                }
            }
        });
        // First load on opening. Later loads come from pull-to-refresh and after each claim.
        new GetLL_Thread().start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-armed because onStop cleared it. onRestart runs before a stopped screen is shown
        // again, so list updates resume.
        isLife = true;
    }

    @Override
    protected void onStop() {
        isLife = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isLife = false;
        super.onDestroy();
    }

    public void showClaimDialog(final int position){
        if(this!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示！");
            builder.setMessage("是否领取流量到"+mobileNumber+"手机号" +
                    "\n只有湖南电信手机用户可领取免费流量包。" +
                    "\n学员领取时请确认是否为本人手机和湖南电信用户" +
                    "（移动、联通用户暂不能领取），学员误操作造成的流量损失，由学员自行承担");
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(LL_List_Activity.this, "正在领取中...", Toast.LENGTH_SHORT).show();
                    // position-1 again maps the tapped row to its index in data. The order uses
                    // the mobileNumber from the latest load.
                    new GetLL_Thread_Post(MyApplication.myUser.getUserID(), mobileNumber,data.get(position-1).getNumber(),data.get(position-1).getType()).start();
                    // Starting at 60 gives ChangeCanGetLLThread sixty one-second steps before
                    // claims reopen.
                    MyApplication.llCount = 60;
                    new ChangeCanGetLLThread().start();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Counts llCount down once per second and clears the claim lock when it reaches 0. From 60 it
     * reopens claims after 60 sleeps and exits, about 60 seconds in all.
     */
    class ChangeCanGetLLThread extends Thread {
        Handler handler = new Handler();
        public ChangeCanGetLLThread(){

        }

        @Override
        public void run() {
            // The lock is taken as soon as the thread runs, before its first sleep.
            MyApplication.canGetLL = false;
            // Exits as soon as claims reopen, so the countdown of a new claim never runs
            // alongside it.
            while(MyApplication.llCount > 0){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The decrement and the zero check come after each sleep. Starting from 60, the
                // lock clears after the 60th second; starting from 1, it would clear after one
                // second.
                MyApplication.llCount--;
                if(MyApplication.llCount == 0){
                    MyApplication.canGetLL = true;
                }
            }


        }

    }

    class GetLL_Thread_Post extends Thread{
        Handler handler;
        String UserID;
        String mobileno;
        String number;
        String type;
        public GetLL_Thread_Post(String UserID,String mobileno,String number,String type){
            this.UserID = UserID;
            this.mobileno = mobileno;
            this.number = number;
            this.type = type;
            handler = new Handler();
        }

        @Override
        public void run() {
            // connect runs on this worker thread. A non-null reply is shown word for word as the
            // toast text, and null is treated as a network failure.
            final String result = new MobileOrderInterface(UserID,mobileno,number,type).connect();
            if(result!=null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LL_List_Activity.this,result, Toast.LENGTH_SHORT).show();
                        // Reloads the list so the rows show the statuses that come back after the
                        // order.
                        new GetLL_Thread().start();
                    }
                });

            }else{
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LL_List_Activity.this,"网络请求失败 请检查网络状态", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    class GetLL_Thread extends Thread{
        Handler handler;
        public GetLL_Thread(){
            handler = new Handler();
        }

        @Override
        public void run() {
            // MyApplication.myUser must be set before this screen opens, since getUserID is called
            // on it with no check.
            final MobileNo mobileNo = new GetLL_Thread_Interface(MyApplication.myUser.getUserID()).connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On a null response the current rows and mobileNumber are kept; the refresh
                    // indicator is completed either way.
                    if(mobileNo!=null){
                        data.clear();
                        // Replaces every row with the returned list, in the order it came.
                        data.addAll(mobileNo.getList());
                        adapter.notifyDataSetChanged();
                        mobileNumber = mobileNo.getMobileNo();
                        // Skipped once the screen is stopped. isLife is set true again in
                        // onRestart.
                        if(isLife){
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Also while the screen is stopped, so it is not left refreshing on return.
                    pullToRefreshListView.onRefreshComplete();
                }
            });

        }
    }
}

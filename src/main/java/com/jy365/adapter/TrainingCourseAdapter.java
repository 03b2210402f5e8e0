/*
 * Lists training classes with their name and start and end times, and lets the user sign up for,
 * withdraw from, or open the details of each one. Sign-up goes through a confirmation dialog and
 * then upThreads, while withdrawal starts downThreads at once. Both run a blocking request off the
 * main thread, then post to the thread that built them to call the CallBack with the current type
 * and toast the server's reply. The CallBack is how the caller learns to reload, since the adapter
 * does not refresh its own list after a request.
 */
package com.jy365.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.acitivity.CallBack;
import com.jy365.acitivity.DetailedActivity;
import com.jy365.application.MyApplication;
import com.jy365.bean.TrainClassInfo;
import com.jy365.http.TrainingUpdateDown;
import com.jy365.http.TrainingUpdateUp;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训课程adapter
 *
 */
public class TrainingCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<TrainClassInfo> mCourseInfoList = new ArrayList<TrainClassInfo>();
    private CallBack back;
    /**
     * Passed back unchanged through CallBack.callBack after each sign-up or withdrawal; setType
     * changes it for later requests.
     */
    private int type;


    public TrainingCourseAdapter(Context context, CallBack back, int type) {
        this.mContext = context;
        this.back = back;
        this.type = type;
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not call notifyDataSetChanged, so
     * the caller must do that for new rows to appear.
     */
    public void setData(List<TrainClassInfo> lCourseInfoList) {
        this.mCourseInfoList = lCourseInfoList;
    }

    /**
     * 设置type类型
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {

        return mCourseInfoList.size();
    }

    @Override
    public Object getItem(int index) {
        return mCourseInfoList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        // Inflates a fresh view on every call and ignores convertView, so the row at position 0
        // can use a different layout from the rest without any view-type bookkeeping.
        View lay;
        final TrainClassInfo info = mCourseInfoList.get(index);
        final HolderView lHolderView = new HolderView();

        // 第一项使用带图片的布局
        if (index == 0) {

            lay = LayoutInflater.from(mContext).inflate(R.layout.training_course_adapter, null);
            lHolderView.setImageView((ImageView) lay.findViewById(R.id.image));
            lHolderView.getImageView().setVisibility(View.VISIBLE);
            lHolderView.getImageView().setImageResource(R.drawable.classtraingitem);
            lHolderView.setTitle((TextView) lay.findViewById(R.id.title));
            lHolderView.setStart((TextView) lay.findViewById(R.id.start));
            lHolderView.setEnd((TextView) lay.findViewById(R.id.end));
            lHolderView.setSign((TextView) lay.findViewById(R.id.signup));
            lHolderView.setCancel((TextView) lay.findViewById(R.id.cancel));
            lHolderView.setDetails((LinearLayout) lay.findViewById(R.id.details));
        } else {
            lay = LayoutInflater.from(mContext).inflate(R.layout.training_course_adapter02, null);
            lHolderView.setTitle((TextView) lay.findViewById(R.id.title));
            lHolderView.setStart((TextView) lay.findViewById(R.id.start));
            lHolderView.setEnd((TextView) lay.findViewById(R.id.end));
            lHolderView.setSign((TextView) lay.findViewById(R.id.signup));
            lHolderView.setCancel((TextView) lay.findViewById(R.id.cancel));
            lHolderView.setDetails((LinearLayout) lay.findViewById(R.id.details));
        }

        lay.setTag(lHolderView);
        lHolderView.getTitle().setText(info.getTc_Name());
        lHolderView.getStart().setText("培训开始:" + info.getTc_StartTime());
        lHolderView.getEnd().setText("培训结束:" + info.getTc_EndTime());

        // Any value other than 1 is treated as not signed up.
        if (info.getTc_isup() != 1) {
            lHolderView.getSign().setText("报名");
            lHolderView.getSign().setBackgroundResource(R.drawable.training_but);
        } else {
            lHolderView.getSign().setText("已报名");
            lHolderView.getSign().setBackgroundResource(R.drawable.training_but02);
        }
        lHolderView.getSign().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The button text acts as the state check: only "报名" opens the dialog, so tapping
                // a class already marked "已报名" does nothing.
                if (lHolderView.getSign().getText().toString().equals("报名")) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    // Tapping outside closes the dialog without signing up, the same as the cancel
                    // button.
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    // Done after show(), so the custom layout replaces the dialog's own content;
                    // the two buttons are then found in that layout.
                    window.setContentView(R.layout.dialog_sign_up);
                    Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);// 取消报名
                    btn_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            alertDialog.dismiss();

                        }
                    });
                    Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The dialog is dismissed before the request starts so it does not
                            // stay up during the network call.
                            alertDialog.dismiss();
                            new upThreads(MyApplication.myUser.getUserID(), info.getTc_ID() + "").start();

                        }
                    });
                }
            }
        });
        lHolderView.getCancel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no confirmation here: the withdrawal request starts on the first tap,
                // whatever the current sign-up state.
                new downThreads(MyApplication.myUser.getUserID(), info.getTc_ID() + "").start();
            }
        });

        lHolderView.getDetails().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the whole class object to DetailedActivity as a serializable extra under
                // the key "info".
                Intent intent = new Intent();
                intent.setClass(mContext, DetailedActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return lay;
    }

    private void dialog_SignUp() {

    }

    /**
     * Runs TrainingUpdateUp for the given user and class ID on a worker thread; the class ID
     * arrives as a string built from tc_ID.
     */
    class upThreads extends Thread {
        private String name, tcid;
        /**
         * Created while the object is constructed inside the confirm click, so it belongs to the
         * main thread. The posted Runnable runs there, where calling the callback and showing a
         * toast are allowed.
         */
        private Handler handler = new Handler();

        public upThreads(String user, String id) {
            this.name = user;
            this.tcid = id;
        }

        public void run() {
            // Blocks this worker thread until the request returns; the returned string is shown as
            // the toast text as it is.
            final String result = new TrainingUpdateUp(name, tcid).connect();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The callback fires before the toast, whatever the request's outcome, so the
                    // caller reloads after every attempt.
                    back.callBack(type);
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Same flow as upThreads, but calls TrainingUpdateDown (取消报名).
     */
    class downThreads extends Thread {
        /**
         * Holds the user ID and class ID for TrainingUpdateDown.
         */
        private String name, tcid;
        /**
         * Built on the clicking thread, as in upThreads, so results are delivered back to it.
         */
        private Handler handler = new Handler();

        public downThreads(String user, String id) {
            this.name = user;
            this.tcid = id;
        }

        public void run() {
            final String result = new TrainingUpdateDown(name, tcid).connect();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    back.callBack(type);
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Filled once per inflated row. imageView is set only for the first row's layout and stays
     * null for all others.
     */
    class HolderView {
        private ImageView imageView;
        private TextView title;
        private TextView start;
        private TextView end;
        private TextView sign;
        private TextView cancel;
        private LinearLayout details;

        public LinearLayout getDetails() {
            return details;
        }

        public void setDetails(LinearLayout details) {
            this.details = details;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getStart() {
            return start;
        }

        public void setStart(TextView start) {
            this.start = start;
        }

        public TextView getEnd() {
            return end;
        }

        public void setEnd(TextView end) {
            this.end = end;
        }

        public TextView getSign() {
            return sign;
        }

        public void setSign(TextView sign) {
            this.sign = sign;
        }

        public TextView getCancel() {
            return cancel;
        }

        public void setCancel(TextView cancel) {
            this.cancel = cancel;
        }
    }
}

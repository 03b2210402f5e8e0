/*
 * Lets a user send a feedback note with a title, a body and a category picked from a list the
 * server supplies. Tapping the category row starts getClassThreads, which fetches the categories
 * on a worker thread, swaps them into list and changes the state of the bottom popup whose
 * ListView is backed by ClassAdapter. Picking a row stores it in info. Publishing needs a
 * non-empty title and body and a chosen info, and then a confirm dialog starts addClassThreads.
 * Both worker threads post their results through a Handler built on the UI thread, so list, info
 * and the views change only there.
 */
package com.jy365.acitivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.application.MyApplication;
import com.jy365.bean.ClassType;
import com.jy365.http.AddComment;
import com.jy365.http.GetCommentType;
import com.jy365.hunan.R;
import com.jy365.view.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity{

    private TextView classType;
    private EditText title,content;
    private Button publish;
    private ImageView imageView=null;
    private LinearLayout mClass=null;
    /**
     * Backs ClassAdapter. A fetch replaces the whole list object rather than editing it, which
     * works because the adapter reads this field on every call.
     */
    private List<ClassType> list =new ArrayList<ClassType>();
    /**
     * The chosen category. It is null until a popup row is tapped, and publish refuses to go on
     * while it is null.
     */
    ClassType info=null;
    LinearLayout parent;
    View view;
    /**
     * Holds the category ListView and is anchored to the hideView layout. changePopupWindowState
     * is called once after each fetch and once after each pick.
     */
    BottomDialog bottomDialog=null;
    ListView listView=null;
    ClassAdapter adapter =null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        title=( EditText)findViewById(R.id.title);
        content=( EditText)findViewById(R.id.content);
        mClass=(LinearLayout)findViewById(R.id.mclass);
        publish=(Button)findViewById(R.id.publish);
        classType=(TextView)findViewById(R.id.classType);
        imageView=(ImageView)findViewById(R.id.back);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap fetches the categories again instead of reusing list, and the popup
                // only changes state when that reply comes back.
                new getClassThreads().start();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleText=title.getText().toString();
                String contentText=content.getText().toString();
                if(titleText.equals("")||contentText.equals("")||info==null){
                    Toast.makeText(FeedbackActivity.this, "不能为空", Toast.LENGTH_LONG).show();
                }else{
                    showDialog_comment();
                }

            }
        });

        parent=(LinearLayout)findViewById(R.id.hideView);
        view = LayoutInflater.from(this).inflate(R.layout.class_view,null);
        listView=(ListView)view.findViewById(R.id.listview);
        adapter =new ClassAdapter();
        listView.setAdapter(adapter);
        bottomDialog=new BottomDialog(R.style.MenuAnimationFade,view,parent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The local shadows the field, so the outer info has to be set explicitly through
                // FeedbackActivity.this.
                ClassType info = list.get(arg2);
                FeedbackActivity.this.info=info;
                classType.setText(info.getTypename());
                bottomDialog.changePopupWindowState();
            }
        });

    }

    public void showDialog_comment(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示！");
        builder.setMessage("是否提交反馈意见?");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Title and body are read again at confirm time, so any edits made while the
                // dialog was open are what gets sent. info is non-null here because publish
                // checked it, and typeid is turned into text by string concatenation.
                new addClassThreads(MyApplication.myUser.getUserID(),title.getText().toString(),content.getText().toString(),info.getTypeid()+"").start();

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

    class addClassThreads extends Thread{
        private String userid;
        private String titleText;
        private String contentText;
        private String type;
        /**
         * Built in the field initializer when the thread object is created on the UI thread, so
         * posts run on the main looper.
         */
        private Handler handler=new Handler();
        public addClassThreads(String userid,String titleText,String contentText,String type){
            this.userid=userid;
            this.titleText=titleText;
            this.contentText=contentText;
            this.type=type;
        }
        @Override
        public void run() {
            final String result = new AddComment(userid,titleText,contentText,type).connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only "1" means the server stored the feedback; otherwise the screen stays open.
                    if ("1".equals(result)) {
                        Toast.makeText(FeedbackActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(FeedbackActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    class getClassThreads extends Thread{
        private Handler handler=new Handler();
        public getClassThreads(){}
        @Override
        public void run() {
            final List<ClassType> mList = new GetCommentType().connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null fetch keeps the previous categories, but the popup still changes
                    // state and the adapter is still notified.
                    if (mList!=null){
                        list=mList;
                    }
                    bottomDialog.changePopupWindowState();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Reads the outer list on every call, so assigning a new list and calling notifyDataSetChanged
     * is enough to show fresh rows.
     */
    public class ClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ClassType Info = list.get(position);
            HolderView lHolderView;
            // Rows are recycled. A new row is inflated and its TextView cached in a HolderView tag
            // only when no view is passed in; otherwise the cached holder is reused.
            if (view == null) {
                view = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.class_adapter, null);
                lHolderView = new HolderView();
                lHolderView.setUsername((TextView) view.findViewById(R.id.username));
                view.setTag(lHolderView);
            } else {
                lHolderView = (HolderView) view.getTag();
            }
            lHolderView.getUsername().setText(Info.getTypename());
            return view;
        }

        class HolderView {
            private TextView username;
            public TextView getUsername() {
                return username;
            }
            public void setUsername(TextView username) {
                this.username = username;
            }
        }
    }
}

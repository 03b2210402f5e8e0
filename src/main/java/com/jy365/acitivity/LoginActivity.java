/*
 * Logs a user in through LoginPresenter and then finishes the sign-in flow. The credentials are
 * prefilled from UserPreferences when the remember-password switch was left on; the switch state
 * is stored as "1" or "0". On onSucLogin it starts SendOfflineThread, which uploads progress
 * recorded offline in the two DAOs. It then reports the login status and, on a first login, asks
 * for a mobile number that PostInfoThread posts before the screen closes. The callbacks dismiss
 * progress, so the button handler creates that dialog before calling login.
 */
package com.jy365.acitivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jy365.application.MyApplication;
import com.jy365.bean.UserInfo;
import com.jy365.bean.UserStudyInfoList;
import com.jy365.db.NstdcProgressDao;
import com.jy365.db.VedioProgressDao;
import com.jy365.http.PostStudyInfo;
import com.jy365.http.PostUserInfo;
import com.jy365.http.UploadTimeNode;
import com.jy365.hunan.R;
import com.jy365.presenter.LoginPresenter;
import com.jy365.protocol.CallBack.LogincallBack;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.NetworkStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements LogincallBack{
    private EditText userName=null,pwd=null;
    private Button loginButton=null;
    private LoginPresenter loginPresenter=null;
    private ProgressDialog progress=null;
    private UserPreferences userPreferences;
    private NstdcProgressDao nstdcProgressDao;
    private VedioProgressDao vedioProgressDao;
    /**
     * Mirrors the stored remember-password flag. getIsPWSave reads it at start, and the switch
     * icon flips it.
     */
    private boolean pwdSave =false;
    private ImageView rememberpw_iv;
    private ImageView back;
    private AlertDialog.Builder builder_mobile;
    /**
     * The mobile-number dialog of a first login. Its buttons and PostInfoThread dismiss it through
     * this field.
     */
    private AlertDialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_login);
        loginPresenter=new LoginPresenter(this,this);
        userPreferences=new UserPreferences();
        nstdcProgressDao=new NstdcProgressDao(this);
        vedioProgressDao=new VedioProgressDao(this);
        back = (ImageView)findViewById(R.id.back);

        rememberpw_iv = (ImageView)findViewById(R.id.rememberpw_iv);
        userName=(EditText)findViewById(R.id.username);
        pwd=(EditText)findViewById(R.id.pwd);
        loginButton=(Button)findViewById(R.id.login_bt);
        // Must run after the views are found, because it writes into userName, pwd and the switch
        // icon.
        initOldMessage();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username=userName.getText().toString();
                String pwds= pwd.getText().toString();
                if(!username.equals("")&&!pwds.equals("")){
                    // A cancelable, indeterminate dialog. It is shown before login so that
                    // whichever callback arrives has one to dismiss.
                    progress=ProgressDialog.show(LoginActivity.this,"","正在登录请稍后。。。。",true,true);
                    loginPresenter.login(username,pwds);
                }else{
                    Toast.makeText(LoginActivity.this,"用户名或者密码不能为空！",Toast.LENGTH_LONG).show();
                }
            }
        });
        rememberpw_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Each tap flips the flag and writes it at once, so the choice is kept even if
                    // no login is attempted.
                    if (pwdSave){
                        rememberpw_iv.setImageResource(R.drawable.pwdswitch);
                        pwdSave=false;
                        userPreferences.setIsPWSave(LoginActivity.this,"0");

                    }else{
                        rememberpw_iv.setImageResource(R.drawable.switchopen);
                        pwdSave=true;
                        userPreferences.setIsPWSave(LoginActivity.this,"1");
                    }
                }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initOldMessage(){
        getIsPWSave();
        if (pwdSave){
            userName.setText(userPreferences.getUserID(this));
            pwd.setText(userPreferences.getPW(this));
        }
    }


    public  void getIsPWSave(){
        String IsPWSave=userPreferences.getIsPWSave(this);
        // Only "1" turns the switch on. Any other stored value leaves pwdSave false and the icon
        // as laid out.
        if (IsPWSave.equals("1")){
            pwdSave=true;
            rememberpw_iv.setImageResource(R.drawable.switchopen);
        }
    }
    @Override
    public void onSucLogin(UserInfo info) {
        // The offline upload runs alongside the rest of this method, and its outcome is never
        // waited for.
        new SendOfflineThread().start();
        if(MyApplication.myUser!=null){
            // Reports status "1" for the current user. A null user skips only this call.
            loginPresenter.UpdateLoginStatus(MyApplication.myUser.getUserID(),"1");
        }
        Log.e("IsFirstLogin",MyApplication.myUser.getIsFirstLogin());
        // Only "1" asks for a phone number. Any other value ends the flow at once through
        // cancelLogin.
        if (MyApplication.myUser.getIsFirstLogin().equals("1")){
             final SharedPreferences mySharedPreferences = getSharedPreferences("UserInfo",
                     Activity.MODE_PRIVATE);
            final EditText editText = new EditText(this);
            editText.setFocusable(true);
            builder_mobile=new AlertDialog.Builder(this)
                    .setTitle("请输入手机号码")
                    .setView(editText)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // An empty number calls clearPreferences and closes both dialogs,
                            // leaving the screen open for another attempt.
                            if (editText.getText().toString() == null|| editText.getText().toString().equals("")){
                                Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                                userPreferences.clearPreferences(LoginActivity.this);
                                dialog.dismiss();
                                progress.dismiss();
                            }else{
                                // The number goes to the in-memory user and to the private
                                // UserInfo preferences file under mobileNUM. The dialog then
                                // closes without waiting for PostInfoThread's reply.
                                MyApplication.myUser.setMobileNUM(editText.getText().toString());
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("mobileNUM",editText.getText().toString());
                                editor.commit();
                                new PostInfoThread().start();
                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          // Cancel closes only the number dialog, so the progress dialog stays up
                          // and the screen stays open.
                          dialog.dismiss();
                        }
                    });
            dialog=builder_mobile.show();
        }else{
            cancelLogin();
        }

    }

    /**
     * Ends a successful login. When remember-password is off, notSavePwd is called first, then the
     * progress dialog and this screen close.
     */
    public void cancelLogin(){
        if(!pwdSave){
            userPreferences.notSavePwd(this);
        }
        progress.dismiss();
        this.finish();
    }

    @Override
    public void onErrorLogin(String errorMess) {
        // On failure the typed fields and the screen are left as they were, for another attempt.
        progress.dismiss();
        Toast.makeText(this,errorMess,Toast.LENGTH_LONG).show();
    }

    class SendOfflineThread extends Thread{
        String result;
        String url;
        String version;
        private Handler handler =new Handler();
        public SendOfflineThread(){

        }
        @Override
        public void run() {
            // Skipped entirely when no user or user ID is set, or when getNetWorkStatus reports 0
            // or less.
            if (MyApplication.myUser != null && MyApplication.myUser.getUserID() != null
                    &&NetworkStatus.getNetWorkStatus(LoginActivity.this) > 0) {
                nstdcProgressDao = new NstdcProgressDao(LoginActivity.this);
                HashMap<String,String> offlineprogress = nstdcProgressDao.findCourseNum("offline");
                // The video upload below is nested in this block, so it is skipped too whenever
                // findCourseNum returns null.
                if(offlineprogress != null){
                    boolean sent = true;
                    for (Map.Entry<String, String> entry : offlineprogress.entrySet()) {
                        // &= still calls connect for every entry after a failure, so every row is
                        // tried. A single reply other than "1" leaves sent false.
                        sent &= "1".equals(new UploadTimeNode(MyApplication.myUser.getUserID(), entry.getKey(), entry.getValue()).connect());
                    }
                    // Offline rows are deleted after the upload loop only when the server took
                    // every one ("1"); otherwise all are kept and sent again at the next sync.
                    if (sent) {
                        nstdcProgressDao.deleteofflineInfo("offline");
                    }
                    vedioProgressDao=new VedioProgressDao(LoginActivity.this);
                    ArrayList<List<String>> offlinelist=vedioProgressDao.findCourselist("offline");
                    // With no offline video rows, the thread ends here.
                    if (offlinelist ==null ||offlinelist.size()==0)
                        return;
                    else {
                        Gson gson=new Gson();
                        boolean posted = true;
                        for (int i=0;i<offlinelist.size();i++){
                            // In each row, element 0 is the course name and element 2 is the study
                            // data as JSON, which Gson parses into UserStudyInfoList.
                            List<String> result=offlinelist.get(i);
                            String courseName=result.get(0);
                            String userStudyDataInfo=result.get(2);
                            UserStudyInfoList courseListInfo=gson.fromJson(userStudyDataInfo,UserStudyInfoList.class);
                            posted &= "1".equals(new PostStudyInfo(LoginActivity.this,courseName,courseListInfo).connect());
                        }
                        // Likewise the video records are deleted only when the server took every one.
                        if (posted) {
                            vedioProgressDao.deleteofflineInfo("offline");
                        }
                    }
                }
            }
        }
    }

    class PostInfoThread extends  Thread{
        Handler handler=new Handler();
        public PostInfoThread(){

        }

        @Override
        public void run() {
            // connect runs on this worker thread, and its reply is checked on the UI thread
            // through handler.
            final String result = new PostUserInfo().connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only "1" counts as bound. Null or any other reply clears the preferences and
                    // closes both dialogs without finishing the screen.
                    if(result !=null && result.equals("1")){
                        Toast.makeText(LoginActivity.this,"号码绑定成功!",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        cancelLogin();
                    }else{
                        Toast.makeText(LoginActivity.this,"号码绑定失败!请检查网络",Toast.LENGTH_SHORT).show();
                        userPreferences.clearPreferences(LoginActivity.this);
                        progress.dismiss();
                        dialog.dismiss();
                    }
                }
            });

        }
    }
}

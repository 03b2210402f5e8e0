/*
 * Logs a user in and reports the outcome through LogincallBack. login builds a
 * "password=…&mac=<device id>" string, encrypts it and posts it with the user id through Retrofit.
 * onLogin then maps the server's result code either to saving the credentials and reporting
 * success, or to an error message. userid and password are kept in fields between request and
 * reply so onLogin can store them, and UpdateLoginStatus separately pushes a login flag on a
 * background thread.
 */
package com.jy365.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.jy365.application.MyApplication;
import com.jy365.bean.UserInfo;
import com.jy365.http.UpdateLoginStatus;
import com.jy365.http.ValidateUser;
import com.jy365.http.retrofit.AppClient;
import com.jy365.http.retrofit.ResponseInfoApi;
import com.jy365.protocol.CallBack;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.AppUtils;
import com.jy365.tools.Operator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {


    /**
     * 回调信息
     */
    private CallBack.LogincallBack callBack;
    private String userid;
    private String password;
    private MyApplication app;
    private UserPreferences userPreferences;
    private Context context;

    public LoginPresenter(CallBack.LogincallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        // The application instance is taken from the static context, not from the context
        // argument.
        app = (MyApplication) MyApplication.getContext().getApplicationContext();
        userPreferences = new UserPreferences();
    }


    /**
     * 获取手机imei号
     *
     * @param context
     * @return
     */
    public String getImei(Context context) {
        // getDeviceId needs the phone-state permission; the device id it returns is what login
        // sends as mac.
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.getSubscriberId();
        return mTelephonyManager.getDeviceId();
    }

    public void login(String userid, String password) {
        // Stored so onLogin can save them once the reply arrives.
        this.userid = userid;
        this.password = password;
        // For example, password abc on device 123 gives "password=abc&mac=123" before encryption.
        String x = "password=" + password + "&mac=" + getImei(context);
        String encryptedX = "";
        try {
            // If encryption throws, encryptedX stays empty and the login request is still sent with an
            // empty x.
            encryptedX = Operator.getInstance().encrypt(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "ValidateUser" is the server operation name sent in the method form field.
        Call<UserInfo> call = AppClient.retrofit().create(ResponseInfoApi.class).GetLogin("ValidateUser",
                userid, encryptedX);

        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // body() is null for a non-2xx reply or an empty body, which onLogin reports as a
                // network error.
                UserInfo userInfo = response.body();
                onLogin(userInfo);
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // No reply at all (timeout, no connection): reported as a network error too.
                onLogin(null);
            }
        });
    }

    /**
     * Codes 1 and 6 both count as success: credentials and user info are saved before onSucLogin.
     * Codes 2 to 5 map to specific messages and any other code to a generic one, and those paths
     * return before onSucLogin.
     */
    public void onLogin(UserInfo userInfo) {

        if (userInfo == null) {
            callBack.onErrorLogin("网络请求错误");
            return;
        }
        switch (userInfo.getResult()) {
            case 1:
                userPreferences.setUserPreferences(context, userInfo, userid, password);
                break;
            case 6:
                userPreferences.setUserPreferences(context, userInfo, userid, password);
                break;
            case 2:
                callBack.onErrorLogin("密码错误");
                return;
            case 3:
                callBack.onErrorLogin("账号停用");
                return;
            case 4:
                callBack.onErrorLogin("账号不存在");
                return;
            case 5:
                callBack.onErrorLogin("服务未开通");
                return;

            default:
                callBack.onErrorLogin("未知错误");
                return;
        }
        // Reached only from the success cases, since every error case returns.
        callBack.onSucLogin(userInfo);
    }

    public void UpdateLoginStatus(final String useId, final String isLogin) {

        // Runs on a plain thread; the result of connect is discarded and no callback is invoked.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends the device id from AppUtils, not the value from this class's getImei.
                new UpdateLoginStatus(useId, isLogin, AppUtils.getImei()).connect();

            }
        }).start();
    }


    private class LoginTask extends AsyncTask<String, Void, String> {

        UserInfo info;

        @Override
        protected String doInBackground(String... params) {
            new ValidateUser(params[0], params[1], params[2]).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
        }
    }
}

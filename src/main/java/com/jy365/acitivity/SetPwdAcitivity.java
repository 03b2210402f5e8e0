/*
 * Changes the logged-in user's password. The user ID is filled in from MyApplication.myUser. The
 * button checks that both password fields are filled and that the old password matches the one
 * stored on the user, then posts a URL-encoded form in an AsyncTask. doInBackground returns the
 * server's result code from its JSON reply, or null on any failure. On success, onPostExecute
 * saves the new password on the user and goes to the login screen; on 0 it shows a failure
 * message.
 */
package com.jy365.acitivity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jy365.application.MyApplication;
import com.jy365.bean.SetPwdInfo;
import com.jy365.http.GsonFactory;
import com.jy365.hunan.R;
import com.jy365.tools.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SetPwdAcitivity extends BaseActivity {

    private EditText etUID, etPW, etOldPw;
    private Button btn;
    private Handler handler;
    /**
     * Saved before the task starts, so onPostExecute can store it on the user after the server
     * accepts it.
     */
    private String newPW;
    private ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingpassword);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        handler = new Handler();
        etUID = (EditText) findViewById(R.id.yksettingpasswordUserID);
        if (MyApplication.myUser != null) {
            etUID.setText(MyApplication.myUser.getUserID());
        }
        etPW = (EditText) findViewById(R.id.yksettingpasswordPW);
        etOldPw = (EditText) findViewById(R.id.yksettingpasswordPW_old);
        btn = (Button) findViewById(R.id.yksettingpasswordBT);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and zero-length text as empty, so both
                // password fields must be filled in.
                if (!TextUtils.isEmpty(etPW.getText()) && !TextUtils.isEmpty(etOldPw.getText()) && !etPW.getText().equals("")) {
                    // The old password is checked against the copy held on MyApplication.myUser,
                    // not against the server; with no user logged in, the error toast is shown.
                    if (!etOldPw.getText().equals("") && MyApplication.myUser != null && etOldPw.getText().toString().equals(MyApplication.myUser.getPassword())) {
                        newPW = etPW.getText().toString();
                        String url = "http://www.learning-portal.example/api/mobile/default.aspx";
                        // Each value is encoded with Uri.encode so characters such as & or = in a
                        // password cannot split the form. For example, "a&b" is sent as "a%26b".
                        // The user ID is read from the editable text field.
                        String form = "method=SetUserPassword&UserID=" + Uri.encode(etUID.getText().toString()) + "&Password=" + Uri.encode(etPW.getText().toString());
                        // params[0] is the endpoint and params[1] is the request body.
                        new MyAsyncTask().execute(url, form);
                    } else {
                        ToastUtil.showToast("请正确填写原密码");
                    }
                } else {
                    Toast.makeText(SetPwdAcitivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    class MyAsyncTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            try {
                URL pageUrl = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) pageUrl
                        .openConnection();
                // Only the connect timeout is set, at 10000 ms.
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Writing the body already opens the connection, so the later connect() call does
                // nothing more.
                connection.getOutputStream().write(params[1].getBytes("UTF-8"));
                connection.connect();
                // Any status other than 200 falls through to return null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    InputStreamReader isReader = new InputStreamReader(is);
                    // Lines are joined without separators, which keeps a JSON reply intact.
                    BufferedReader reader = new BufferedReader(isReader, 16384);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // If reading fails partway, the text read so far still goes to the parser.
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("pc", "pwMOD==" + sb + "==" + sb.toString());
                    Gson gson = GsonFactory.getGsonInstance();
                    Type type = new TypeToken<SetPwdInfo>() {
                    }.getType();
                    // Gson returns null for an empty reply, and malformed JSON throws
                    // JsonParseException, which is caught below and gives null.
                    SetPwdInfo info = gson.fromJson(sb.toString(), type);
                    return info == null ? null : info.getResult();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // A null result, meaning a network or parse failure, shows no message at all.
            if (integer != null) {
                if (integer == 1) {
                    // The cached password is updated so that later old-password checks compare
                    // against the new one.
                    MyApplication.myUser.setPassword(newPW);
                    Toast.makeText(SetPwdAcitivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SetPwdAcitivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                if (integer == 0) {
                    Toast.makeText(SetPwdAcitivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

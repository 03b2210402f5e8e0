/*
 * Shows one notice in full. onCreate takes the NoticeInfo passed as the "info" extra, shows a
 * progress dialog and starts GetDataTask, which fetches the full notice by its id with
 * GetNoticeInfoContent off the UI thread. onPostExecute dismisses the dialog and shows the content
 * twice: as raw text in a TextView and, after unescaping HTML entities, as HTML in a WebView whose
 * JavaScript and file access are turned off.
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.bean.NoticeInfo;
import com.jy365.http.GetNoticeInfoContent;
import com.jy365.hunan.R;

public class NoticeContentActivity extends BaseActivity {

    private WebView webView;

    private ProgressDialog progressDialog;

    private TextView content = null;

    private ImageView imageView = null;

    private NoticeInfo info = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_content);
        content = (TextView) findViewById(R.id.content);
        imageView = (ImageView) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.webView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeContentActivity.this.finish();
            }
        });

        // Indeterminate and not cancelable with back, though the next line lets a touch outside
        // close it.
        progressDialog = ProgressDialog.show(NoticeContentActivity.this, "",
                "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);

        info = (NoticeInfo) getIntent().getSerializableExtra("info");

        // The settings below are applied in this same UI-thread pass, before onPostExecute can run
        // and load the page.
        new GetDataTask().execute();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here too so the dialog does not outlive the activity when it closes before the
        // load ends.
        progressDialog.dismiss();
    }


    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        /**
         * Shadows the activity's info: the outer one only supplies the id, and this one carries
         * the fetched notice from doInBackground to onPostExecute.
         */
        NoticeInfo info = null;

        @Override
        protected String[] doInBackground(Void... params) {
            info = new GetNoticeInfoContent(NoticeContentActivity.this.info.getNoticeid()).connect();
            // The return value is unused; the result travels through the info field.
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // When the fetch gives null the dialog is closed and the page stays empty.
            if (info != null) {
                content.setText(info.getNoticeContent());
                // Entities are unescaped with &amp; last, so "&amp;lt;" becomes "&lt;" and not
                // "<". Example: "&lt;b&gt;a&amp;b&lt;/b&gt;" becomes "<b>a&b</b>". &quot; becomes
                // a quote.
                String  data = info.getNoticeContent().replace("&lt;","<").replace("&quot;", "\"").replace("&gt;", ">").replace("&amp;","&").replace("&nbsp;"," ");
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                // With a null base URL, relative links in the notice HTML are not resolved against
                // any site.
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            }


        }
    }
}

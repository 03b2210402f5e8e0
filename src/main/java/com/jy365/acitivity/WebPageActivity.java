/*
 * Shows an article or notice in a WebView. The "url" extra is either an http address, which is
 * loaded as a page, or HTML text, which is rendered directly. An optional "title" extra sets the
 * header, and the loading bar is hidden once the page finishes.
 */
package com.jy365.acitivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy365.hunan.R;

/**
 * 文章/通知详情: extra url 是文章HTML正文, 或 (通知列表) 一个http地址; 可选 extra title
 */
public class WebPageActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar pb;
	private TextView titleTv;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewpage);
		webView = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar) findViewById(R.id.pb);
		titleTv = (TextView) findViewById(R.id.titleTv);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Callers put url with putExtra or Bundle.putSerializable; either way the value is a String.
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		// Without a title extra the header keeps its layout text, since no chrome client updates
		// it here.
		if (title != null) {
			titleTv.setText(title);
		}

		// A UTF-8 default lets non-ASCII text decode in pages that declare no charset.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				pb.setVisibility(View.GONE);
			}
		});
		if (url != null && url.startsWith("http")) {
			webView.loadUrl(url);
		} else {
			webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		}
	}
}

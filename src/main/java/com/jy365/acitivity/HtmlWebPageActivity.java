/*
 * Opens the page named by the "url" extra in a WebView with JavaScript on. It hides the loading
 * bar once a page finishes and copies each title the page reports into the header.
 */
package com.jy365.acitivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy365.hunan.R;

/**
 * 网页课程 (课程类型bytime): 在WebView中打开课程的 ONLINE_URL (extra url)
 */
public class HtmlWebPageActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar pb;
	private TextView titleTv;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewpage_html);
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

		// Course pages are loaded with scripts enabled; without this, script-driven content on
		// them would not run.
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is only hidden and is never shown again, so later in-page navigations
				// load without it.
				pb.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The header shows the page's own title and is updated each time a new document
				// reports one.
				titleTv.setText(title);
			}
		});
		// Loading starts last, after both clients are attached, so the first page's finish and
		// title callbacks are caught.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

/*
 * Shows the training platform's website in a WebView with scripts enabled, loading the fixed
 * PLATFORM_URL each time the view is created.
 */
package com.jy365.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jy365.hunan.R;

/**
 * 固网平台: 在WebView中打开培训平台网站
 */
public class PC_PlatformFragment extends Fragment {

    private static final String PLATFORM_URL = "http://www.training.example/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gwpt, container, false);
        WebView pc_webView = (WebView) view.findViewById(R.id.pc_webView);
        pc_webView.getSettings().setJavaScriptEnabled(true);
        // 站内链接仍在本页打开
        pc_webView.setWebViewClient(new WebViewClient());
        // The view is rebuilt on each onCreateView, so coming back to this fragment after its view
        // is destroyed reloads the start page rather than the last page visited.
        pc_webView.loadUrl(PLATFORM_URL);
        return view;
    }
}

/*
 * Inflates the about page and fills in this app's own versionName, read from the package manager.
 */
package com.jy365.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy365.hunan.R;

/**
 * 关于我们: 当前版本号和简介
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_us, container, false);
        TextView versionCode = (TextView) view.findViewById(R.id.versionCode);
        // If the lookup throws NameNotFoundException, the exception is only logged and the version
        // view keeps its layout text.
        try {
            versionCode.setText("版本号：" + getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }
}

/*
 * Reads the active network from ConnectivityManager and maps it to the codes listed above.
 */
package com.jy365.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态: -1 没有网络, 1 移动网络, 2 wifi网络
 */
public class NetworkStatus {

    public static int getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network, and having one that is still connecting, both give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than wifi, such as ethernet, is reported as 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }
}

/*
 * Returns the device id from the telephony service, using the application context held by
 * MyApplication.
 */
package com.jy365.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jy365.application.MyApplication;

public class AppUtils {

    /**
     * 获取手机imei号 (needs the phone-state permission)
     */
    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) MyApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}

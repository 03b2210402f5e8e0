/*
 * Keeps one login in the private "UserInfo" preferences file and mirrors it into
 * MyApplication.myUser. setUserPreferences writes the id, the password and the profile fields,
 * then calls getUser. getUser rebuilds a User from the stored strings, plus a mobileNUM key it
 * only reads, and makes it the current user. Other methods read or change single keys.
 * clearPreferences wipes the whole file, including the remember-password flag and mobileNUM, and
 * clears the current user.
 */
package com.jy365.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jy365.application.MyApplication;
import com.jy365.bean.User;
import com.jy365.bean.UserInfo;
import com.jy365.http.GobalConstants;

/**
 * The stored login, in the "UserInfo" preferences (which also hold the bound mobileNUM).
 * MyApplication.myUser is rebuilt from it.
 */
public class UserPreferences {
    private static final String NAME = "UserInfo";
    private static final String KEY_USERID = "userID";
    private static final String KEY_PASSWORD = GobalConstants.sharedPreference.KEY_USERPASSWORD;
    private static final String KEY_ISPWSAVE = GobalConstants.sharedPreference.KEY_USERISREMEMEBERPW;

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录信息, 并设为当前用户
     */
    public void setUserPreferences(Context context, UserInfo info, String userId, String password) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(KEY_USERID, userId);
        editor.putString(KEY_PASSWORD, password);
        editor.putString("username", info.getUsername());
        // Appending "" turns each value into its string form, so a null value is stored as the
        // text "null" rather than left absent.
        editor.putString("NeedCredit", info.getNeedCredit() + "");
        editor.putString("TotalCredit", info.getTotalCredit() + "");
        editor.putString("Portal", info.getPortal() + "");
        editor.putString("IsFirstLogin", info.getIsFirstLogin());
        // commit writes to disk on the calling thread before getUser reads the values back.
        editor.commit();
        getUser(context);
    }

    /**
     * 读取保存的用户, 设为当前用户
     */
    public User getUser(Context context) {
        SharedPreferences sp = getPreferences(context);
        User user = new User();
        // Keys that are missing come back as null, so a User built with nothing stored has every
        // field null and still replaces MyApplication.myUser.
        user.setUserID(sp.getString(KEY_USERID, null));
        user.setPassword(sp.getString(KEY_PASSWORD, null));
        user.setUsername(sp.getString("username", null));
        user.setNeedCredit(sp.getString("NeedCredit", null));
        user.setTotalCredit(sp.getString("TotalCredit", null));
        user.setPortal(sp.getString("Portal", null));
        user.setIsFirstLogin(sp.getString("IsFirstLogin", null));
        user.setMobileNUM(sp.getString("mobileNUM", null));
        MyApplication.myUser = user;
        return user;
    }

    /**
     * true when no login is stored
     */
    public boolean isExit(Context context) {
        // Only the user id decides this; a stored password without an id still counts as no login.
        return getPreferences(context).getString(KEY_USERID, null) == null;
    }

    /**
     * "1" = 记住密码
     */
    public String getIsPWSave(Context context) {
        // Returns "0" when the flag was never saved.
        return getPreferences(context).getString(KEY_ISPWSAVE, "0");
    }

    public void setIsPWSave(Context context, String isPWSave) {
        getPreferences(context).edit().putString(KEY_ISPWSAVE, isPWSave).commit();
    }

    public String getUserID(Context context) {
        // Unlike getUser, this getter and getPW return "" rather than null when nothing is stored.
        return getPreferences(context).getString(KEY_USERID, "");
    }

    public String getPW(Context context) {
        return getPreferences(context).getString(KEY_PASSWORD, "");
    }

    /**
     * Forgets the stored password only.
     */
    public void notSavePwd(Context context) {
        // The id and the profile stay, so isExit still returns false afterwards.
        getPreferences(context).edit().remove(KEY_PASSWORD).commit();
    }

    /**
     * 清空登录信息, and logs the current user out.
     */
    public void clearPreferences(Context context) {
        // clear removes every key in this file, not just the login fields.
        getPreferences(context).edit().clear().commit();
        MyApplication.myUser = null;
    }
}

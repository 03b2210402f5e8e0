/*
 * Sets up process-wide state at startup: onCreate stores the application context, makes a Handler,
 * configures the image loader and crash reporting, creates the activity list and starts xUtils.
 * The other members are static fields that any code reads and writes directly, so they last as
 * long as the process. getContext and removeAllActivity depend on onCreate having run.
 */
package com.jy365.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.jy365.bean.User;
import com.jy365.downmanager.DownFileInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class MyApplication extends Application {
    private static Context context;
    public static List<Activity> activityList;
    public static User myUser;
    public static Handler mainHandler;
    public static HashMap<String, DownFileInfo> downMap = new HashMap<>();
    /**
     * Values are xUtils cancel handles, so a request started elsewhere can be stopped by looking
     * up its key.
     */
    public static HashMap<String, Callback.Cancelable> downloadInfoMap = new HashMap<>();
    public static boolean canGetLL = true;
    public static int llCount = 0;
    private boolean cachedIgnore = false;
    public void ignoreflowfee(boolean _cachedignore){
        cachedIgnore = _cachedignore;
    }
    public boolean getIgnoreflowfee(){
        return cachedIgnore;
    }
    public void initImageLoader(Context context)
    {
        // Thread priority NORM_PRIORITY - 2 works out to 5 - 2 = 3. LIFO loads the most recently
        // queued image first. Disk cache file names are MD5 hashes of the image URIs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    @TargetApi(9)
    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
        // Created on the thread running Application.onCreate, which is the main thread, so
        // anything posted through mainHandler runs there.
        mainHandler = new Handler();
        initImageLoader(context);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Assigned after the loader and crash reporter start; removeAllActivity throws
        // NullPointerException if called before onCreate reaches this line.
        activityList = new ArrayList<>();
        x.Ext.init(this);
    }

    /**
     * 获取全局唯一的applicationcontext
     */
    public static Context getContext() {
        // Returns null if called before onCreate has stored the context.
        return context;
    }

    /**
     * 关闭所有的Activity
     */
    public static void removeAllActivity() {
        // Finishes each non-null activity but does not remove any entries, so the list keeps every
        // entry after this returns.
        for (Activity activity : activityList)
            if (activity != null)
                activity.finish();
    }
}

/*
 * Application object holding process-wide state: a static self-reference set in onCreate, a static
 * list of live activities that ActivityBase adds to and removes from, and shared image, header and
 * URL settings. onCreate sets up ImageLoader, starts JPush and registers a connectivity receiver.
 * exitApp finishes every listed activity and unregisters that receiver.
 */
package com.velvavel.epinzhen.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.jpush.android.api.JPushInterface;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.receiver.NetworkReciver;
import com.velvavel.epinzhen.utils.L;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EpinzhenApplication extends Application {

    private final static String TAG = "EpinzhenApplication";
    private static EpinzhenApplication instance;
    /**
     * Static and unsynchronized, and updated from activity lifecycle callbacks on the main thread;
     * entries leave it only through removeActivity.
     */
    private static ArrayList<Activity> activityStack = new ArrayList<>();
    public static final List<Header> httpHeaders = new ArrayList<>();
    /**
     * Default image options: images skip the memory cache but are cached on disk, and the launcher
     * icon is shown for an empty URI or a failed load.
     */
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher)
            .build();
    public static final String emptyPrefix = "";
    /**
     * Can be overridden through the epinzhen.baseUrl system property; otherwise the built-in
     * default applies.
     */
    public static final String baseUrl = System.getProperty("epinzhen.baseUrl", "https://203.0.113.10/apitest/index.php");
    public static final String emptySuffix = "";
    /**
     * Computed once at class load from the prefix, base URL and suffix; FragmentBase.sendRequest
     * prepends it to relative request paths.
     */
    public static final String apiBaseUrl = emptyPrefix + baseUrl + emptySuffix;
    public static String channelName;
    public static String versionName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this object to every activity or fragment created
        // afterwards; until this line runs, getInstance returns null.
        instance = this;
        initImageLoader(this);

        // Debug mode is switched on before init, so it applies from the start.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        /*
         * 注册网络连接变化的广播
         */
        networkReceiver = new NetworkReciver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver stays registered for the life of the process unless exitApp unregisters it.
        registerReceiver(networkReceiver, filter);
    }

    private void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);

        // Images are cached on disk under the app cache directory, with MD5-hashed file names; the
        // diskCacheSize argument 52428800 is 50 × 1024 × 1024 bytes. LIFO order loads the most
        // recently requested images first, and only one size of each image is kept in memory.
        @SuppressWarnings("deprecation")
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(52428800)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static EpinzhenApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈中移除指定的Activity并结束它
     */
    public void removeActivity(Activity activity) {
        // A null argument is ignored. Besides removing the entry, this finishes the activity, so
        // it can also be used to close a specific screen from elsewhere.
        if (activity != null) {
            activityStack.remove(activity);

            activity.finish();
        }
    }

    private NetworkReciver networkReceiver;

    /**
     * 完全退出应用程序
     */
    public void exitApp() {

        // Finishes every registered activity but leaves the list itself untouched; each
        // ActivityBase entry leaves it when its own onDestroy runs.
        for (Activity activity : activityStack) {
            if (activity != null) {

                activity.finish();
            }
        }

        // unregisterReceiver throws if the receiver is not registered, for example on a second
        // exitApp call; that exception is reported instead of crashing.
        try {
            if (networkReceiver != null)
                unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            L.reportMessage(TAG, e.toString());
        }
    }
}

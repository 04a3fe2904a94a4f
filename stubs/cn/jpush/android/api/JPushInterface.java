// Stand-in for the JPush SDK, written from this app's calls: a push service can't be reached here.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

/**
 * 推送接口: 本机注册 id、本地通知; 不连接任何推送服务
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";
    private static final String PREFS_NAME = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String CHANNEL_ID = "jpush_local_notification";

    private static boolean debugMode;
    private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * 首次调用时为本机生成注册 id 并保存, 同时向本应用广播 ACTION_REGISTRATION_ID
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(prefs.getString(KEY_REGISTRATION_ID, null))) {
            return;
        }
        String regId = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(KEY_REGISTRATION_ID, regId).commit();
        debug("registration id: " + regId);

        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        context.sendBroadcast(intent);
    }

    /**
     * init 之前为空字符串
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    /**
     * 按 notification 的 builderId 所登记的样式立即发出一条系统通知;
     * 点击时向本应用广播 ACTION_NOTIFICATION_OPENED, 带通知 id
     */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
        }

        int id = notification.getNotificationId();
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
        opened.setPackage(context.getPackageName());
        opened.putExtra(EXTRA_NOTIFICATION_ID, id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, opened, flags);

        // A builderId with no registered builder leaves builder null in this stub, so the build
        // call below throws, while JPush itself falls back to its default notification style.
        CustomPushNotificationBuilder builder = builders.get(notification.getBuilderId());
        manager.notify(id, builder.build(CHANNEL_ID, notification.getTitle(), notification.getContent(), contentIntent));
        debug("local notification " + id + " posted");
    }

    /**
     * 取消本应用的全部通知 (本应用的通知都由本接口发出)
     */
    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static void debug(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}

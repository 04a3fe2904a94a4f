// Stand-in for the JPush SDK, written from this app's calls: a push service can't be reached here.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * 自定义通知样式: 布局及其中图标、标题、内容三个控件的 id
 */
public class CustomPushNotificationBuilder {
    /** 状态栏小图标 */
    public int statusBarDrawable;
    /** 布局中图标控件显示的图片 */
    public int layoutIconDrawable;

    private final Context context;
    private final int layoutId;
    private final int iconViewId;
    private final int titleViewId;
    private final int textViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.context = context.getApplicationContext();
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }

    @SuppressWarnings("deprecation")
    Notification build(String channelId, String title, String content, PendingIntent contentIntent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setImageViewResource(iconViewId, layoutIconDrawable);
        views.setTextViewText(titleViewId, title);
        views.setTextViewText(textViewId, content);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(statusBarDrawable)
                .setContent(views)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        return builder.build();
    }
}

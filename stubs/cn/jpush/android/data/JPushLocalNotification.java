// Stand-in for the JPush SDK, written from this app's calls: a push service can't be reached here.
package cn.jpush.android.data;

/**
 * 本地通知: JPushInterface.addLocalNotification 按这些值发出一条系统通知
 */
public class JPushLocalNotification {
    private int builderId;
    private String content;
    private String title;
    private int notificationId;

    public void setBuilderId(int builderId) {
        this.builderId = builderId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getBuilderId() {
        return builderId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getNotificationId() {
        return notificationId;
    }
}

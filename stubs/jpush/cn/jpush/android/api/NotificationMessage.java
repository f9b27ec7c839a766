// Stand-in for JPush (cn.jpush.android): a notification as the receivers get it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** JSON object text of the notification's extra fields. */
    public String notificationExtras;
    public String notificationCategory;
}

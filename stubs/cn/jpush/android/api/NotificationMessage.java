// Stand-in for the JPush SDK (cn.jpush.android), which no registry here serves and whose push service is Jiguang's cloud: only the members this app calls.
package cn.jpush.android.api;

/**
 * 通知消息，notificationExtras 为附加字段的 JSON
 */
public class NotificationMessage {
    public String notificationExtras;
}

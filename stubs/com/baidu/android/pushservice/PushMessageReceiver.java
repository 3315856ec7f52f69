/*
 * Stand-in for the push SDK's receiver base class (com.baidu.android.pushservice). The push service
 * is not here; the app's receiver subclass gets the SDK's broadcasts, which this class turns into its
 * callbacks: the bind result (action RECEIVE, method "method_bind"), an unbind, a pass-through
 * message, and a notification that arrived or was clicked.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_RECEIVE: {
                String method = intent.getStringExtra("method");
                int errorCode = intent.getIntExtra("error_msg", 0);
                String requestId = intent.getStringExtra("request_id");
                if (METHOD_BIND.equals(method)) {
                    onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                            intent.getStringExtra("channel_id"), requestId);
                } else if (METHOD_UNBIND.equals(method)) {
                    onUnbind(context, errorCode, requestId);
                }
                break;
            }
            case ACTION_MESSAGE:
                onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"),
                        intent.getIntExtra("notify_id", 0));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationArrived(context, intent.getStringExtra("notification_title"),
                        intent.getStringExtra("notification_content"), intent.getStringExtra("extra_extra_custom_content"));
                break;
            case ACTION_NOTIFICATION_CLICK:
                onNotificationClicked(context, intent.getStringExtra("notification_title"),
                        intent.getStringExtra("notification_content"), intent.getStringExtra("extra_extra_custom_content"));
                break;
            default:
                break;
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContent, int notifyId);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContent);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContent);
}

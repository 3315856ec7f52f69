/*
 * Stand-in for the push SDK's static entry points (com.baidu.android.pushservice). No push service
 * runs here: each call is accepted and does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void enableHuaweiProxy(Context context, boolean enable) {
    }

    public static void enableXiaomiProxy(Context context, boolean enable, String appId, String appKey) {
    }

    public static void enableOppoProxy(Context context, boolean enable, String appKey, String appSecret) {
    }

    public static void enableVivoProxy(Context context, boolean enable) {
    }

    public static void enableHonorProxy(Context context, boolean enable) {
    }

    /**
     * Empty, so onBind never fires; the push SDK's startWork starts its service and reports
     * binding through onBind.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void uploadBduss(Context context, int type, String bduss, Object options) {
    }

    public static void clearIconBadge(Context context, Object params) {
    }

    public static void setPushBackStatus(Context context, boolean isForeground) {
    }
}

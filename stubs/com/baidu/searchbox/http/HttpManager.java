/*
 * Stand-in for the host's HTTP manager (com.baidu.searchbox.http): only its network-state query, read
 * from the system's connectivity service.
 */
package com.baidu.searchbox.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class HttpManager {
    private static volatile HttpManager sDefault;
    private final Context context;

    private HttpManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HttpManager getDefault(Context context) {
        if (sDefault == null) {
            synchronized (HttpManager.class) {
                if (sDefault == null) {
                    sDefault = new HttpManager(context);
                }
            }
        }
        return sDefault;
    }

    public boolean isNetWorkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

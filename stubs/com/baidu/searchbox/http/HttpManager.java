/*
 * Stand-in for the host's HTTP manager (com.baidu.searchbox.http): only its network-state query, which
 * the host answers with its network-state helper.
 */
package com.baidu.searchbox.http;

import android.content.Context;

import com.baidu.android.util.connect.NetWorkUtils;

public final class HttpManager {
    private final Context context;

    private HttpManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HttpManager getDefault(Context context) {
        return new HttpManager(context);
    }

    public boolean isNetWorkConnected() {
        return NetWorkUtils.isConnected(context);
    }
}

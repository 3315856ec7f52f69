/*
 * Stand-in for the host account SDK's context holder (com.baidu.android.app.account).
 */
package com.baidu.android.app.account;

import android.app.ActivityThread;
import android.content.Context;

public final class AccountContextHolder {
    private AccountContextHolder() {
    }

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}

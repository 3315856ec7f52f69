/*
 * Records in SplashStateManager whether the first Activity this listener sees created is a
 * SplashActivity, and ignores every later creation.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.searchbox.appframework.ActivityLifecycleAdapter;
import com.baidu.xiaoyan.splash.SplashActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import splash.SplashStateManager;

/**
 * Summary: 标记首个创建的 Activity 是否为启动页。
 */
public final class SplashActivityListener extends ActivityLifecycleAdapter {
    public boolean handled = false;

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (handled) {
            return;
        }
        // The flag is set before the null check, so a null activity uses up the one-time decision
        // without recording anything.
        handled = true;
        if (activity != null) {
            // Any other Activity type records false, so a launch that does not start with the
            // splash screen is marked explicitly.
            if (activity instanceof SplashActivity) {
                SplashStateManager.setSplashLaunch(true);
            } else {
                SplashStateManager.setSplashLaunch(false);
            }
        }
    }
}

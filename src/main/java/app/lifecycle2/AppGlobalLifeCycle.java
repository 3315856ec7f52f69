/*
 * Reacts to app-wide foreground and background switches. Both directions update
 * ProcessStateTracker, post an AppForegroundEvent on the default event bus and set the
 * AppStateManager background flag. Only in the main process does it also notify
 * LifecycleStatsReporter and log the switch. foregroundStartTime connects the two callbacks: it is
 * set on foreground entry and read on exit to report the time spent in the foreground.
 */
package app.lifecycle2;

import android.app.Activity;

import com.baidu.searchbox.appframework.ActivityLifecycleAdapter;
import com.baidu.searchbox.bdeventbus.BdEventBus;

import org.jetbrains.annotations.NotNull;

import appstate.ProcessStateTracker;
import event.AppForegroundEvent;
import app.duplex.log.LogFacade;
import process.MainProcessChecker;
import appstate.AppStateManager;
import stats.LifecycleStatsReporter;
import timing.AppTimestamps;

/**
 * 全局生命周期监听器：
 * - 维护"切前台/切后台"状态
 * - 统计每次前台停留时长
 */
public final class AppGlobalLifeCycle extends ActivityLifecycleAdapter {

    /**
     * Set on every foreground entry in any process, but read only by the main-process duration
     * report.
     */
    public long foregroundStartTime = 0L;

    /**
     * 进入前台时记录切入时间，通知进程状态并发布前台事件；主进程内另行上报统计并打印日志。
     */
    @Override
    public void onBackgroundToForeground(@NotNull Activity currentActivity) {
        foregroundStartTime = System.currentTimeMillis();
        ProcessStateTracker.onForeground();
        // 发布前后台切换事件
        BdEventBus.Companion.getDefault().post(new AppForegroundEvent(true));
        if (MainProcessChecker.isMainProcess()) {
            LifecycleStatsReporter.INSTANCE.onForeground();
            // reset has an empty body, so this call has no effect.
            reset();
            LogFacade.getLogger().d("NewAppGlobalLifeCycle", "App切入前台，当前Activity: " + currentActivity);
            AppStateManager.getInstance().onForeground();
        }
        // Read from the clock again after the main-process block, so this value can be slightly
        // later than foregroundStartTime.
        AppTimestamps.lastForegroundTime = System.currentTimeMillis(); // 切前台
        AppStateManager.getInstance().setBackground(false);
    }

    public final void reset() {
    }


    @Override
    public void onForegroundToBackground(@NotNull Activity currentActivity) {
        ProcessStateTracker.onBackground();
        // 发布前后台切换事件
        BdEventBus.Companion.getDefault().post(new AppForegroundEvent(false));
        if (MainProcessChecker.isMainProcess()) {
            // Reports the span from the last foreground entry to now; if no entry has happened
            // yet, the span starts from 0.
            LifecycleStatsReporter.INSTANCE.reportDuration(foregroundStartTime, System.currentTimeMillis());
            BdEventBus.Companion.getDefault().unregister(this);
            LogFacade.getLogger().d("NewAppGlobalLifeCycle", "App切入后台，当前Activity: " + currentActivity);
        }
        // Runs in every process, after the main-process reporting.
        AppStateManager.getInstance().setBackground(true);
    }
}

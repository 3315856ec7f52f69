/*
 * On each return to the foreground in the main process, requests an update check if the last one
 * is more than five minutes old, then notifies UpdateManager2.
 */
package app.lifecycle2;

import android.app.Activity;

import com.baidu.searchbox.appframework.ActivityLifecycleAdapter;

import org.jetbrains.annotations.NotNull;

import appstate.ProcessState;
import app.duplex.log.LogFacade;
import process.MainProcessChecker;
import update.UpdateCheckTimer;
import upgrade.UpdateManager2;

// 切回前台时，距上次检查超时则触发更新接口请求。
public final class ForegroundUpdateChecker extends ActivityLifecycleAdapter {
    @Override
    public void onBackgroundToForeground(@NotNull Activity activity) {
        long now = System.currentTimeMillis();
        boolean isActive = ProcessState.isActive();
        boolean isMainProcess = MainProcessChecker.isMainProcess();
        // Returns early when the process is already active or is not the main process, and in that
        // case also skips the UpdateManager2 notice.
        if (isActive || !isMainProcess) {
            return;
        }
        // 5*60*1000 is 300000 ms, and the comparison is strict. For example, a last check 299 s
        // ago is not due, 300 s ago is not due, and 301 s ago is due.
        boolean checkDue = now - UpdateCheckTimer.getLastCheckTime() > 5 * 60 * 1000; // 热启超过5分钟后触发更新接口
        if (checkDue) {
            LogFacade.getLogger().d("FetchUpdateInForeground", "热启超时，发起update接口请求");
            UpdateCheckTimer.requestUpdate(false);
        }
        UpdateManager2.getInstance().onAppForeground();
    }
}

/*
 * Reports each main-process foreground entry to SessionStatsReporter, telling it whether an
 * earlier entry was already reported.
 */
package app.lifecycle2;

import android.app.Activity;

import com.baidu.searchbox.appframework.ActivityLifecycleAdapter;

import org.jetbrains.annotations.NotNull;

import process.MainProcessChecker;
import stats.SessionStatsReporter;

/**
 * Summary: 切入前台埋点，并标记是否已上报过。
 */
public final class ResumeStateTracker extends ActivityLifecycleAdapter {
    public boolean reported = false;

    @Override
    public void onBackgroundToForeground(@NotNull Activity activity) {
        if (!MainProcessChecker.isMainProcess()) {
            return;
        }
        // Passes false on the first main-process entry and true on each later one, because the
        // flag is set only after this call.
        SessionStatsReporter.INSTANCE.onForeground(reported);
        reported = true;
    }
}

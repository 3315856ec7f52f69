/*
 * Runs after a successful face collection to produce the session's final result. It runs the
 * session's setup if still needed, tells the UI thread that data building has begun, and, only
 * when PreviewStarter set started, makes one synchronous call with the report id and the session's
 * extra data. A successful non-empty reply is parsed to JSON and passed to buildResult, whose
 * output goes to finish. Stop checks between steps abandon the work without finishing, and any
 * exception reports code 6 and finishes with -12.
 */
package com.baidu.sofire.face.task;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.sofire.ac.FH;
import com.baidu.sofire.face.common.FaceReporter;

import org.json.JSONObject;

public class DataBuildTask implements Runnable {
    public ModelCacheManager session;

    public DataBuildTask(ModelCacheManager session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public void run() {
        Pair<Integer, String> pair;
        try {
            if (this.session.stopped) {
                return;
            }
            // Setup runs only if the session needs it and it is not marked done, the same guard
            // StartTask applies.
            if (this.session.needsSetup && !this.session.setupDone) {
                ModelCacheManager.setup(this.session);
            }
            if (this.session.stopped) {
                return;
            }
            if (this.session.callback != null && this.session.activity != null) {
                this.session.activity.runOnUiThread(new BuildDataNotifier(this));
            }
            // started is cleared after the call, so a second run of this task skips it; without
            // started, pair stays null and buildResult receives null.
            if (this.session.started) {
                pair = (Pair) FH.callSync(1, "ecrc", new Class[]{String.class, Boolean.TYPE, String.class}, this.session.reportId, false, this.session.getExtraData());
                this.session.started = false;
            } else {
                pair = null;
            }
            if (this.session.stopped) {
                return;
            }
            JSONObject uvResult2 = null;
            // The reply counts only when its code is 0 and its text is non-empty; otherwise
            // uvResult2 stays null.
            if (pair != null && ((Integer) pair.first).intValue() == 0 && !TextUtils.isEmpty((CharSequence) pair.second)) {
                JSONObject origJson = null;
                try {
                    // A parse failure leaves origJson null instead of aborting the task.
                    origJson = new JSONObject((String) pair.second).optJSONObject("");
                } catch (Throwable th) {
                }
                // Adjustments apply only when JSON was parsed, timeoutMs is above 0 and the
                // checker enables the timeout check; errors inside them are ignored.
                if (!(origJson == null || this.session.timeoutMs <= 0 || !this.session.checker.isTimeoutCheckEnabled())) {
                    this.session.getClass();
                    try {
                        this.session.adjustField(origJson, "");
                        this.session.adjustField(origJson, "");
                        this.session.adjustField(origJson, "");
                    } catch (Throwable th2) {
                    }
                }
                uvResult2 = origJson;
            }
            // finish is skipped when a stop arrived while the reply was being handled.
            if (!this.session.stopped) {
                this.session.finish(this.session.buildResult(uvResult2));
            }
        } catch (Throwable e2) {
            FaceReporter.reportError(this.session.context, this.session.reportId, 6, e2);
            this.session.finish(-12);
        }
    }
}

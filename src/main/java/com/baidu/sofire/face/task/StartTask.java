/*
 * Runs the opening sequence of a face session. It creates a report id, makes an environment check
 * call with the activity, surface holder, callback and source type, reports the start and tells
 * the UI the process began, then applies initialisation and device checks before preparing,
 * setting up and starting collection. A stop check follows each step, so a stop at any point ends
 * the task without a finish call; failed checks finish with -15 or -3, and any exception reports
 * code 1 and finishes with -9.
 */
package com.baidu.sofire.face.task;

import android.app.Activity;
import android.util.Pair;
import android.view.SurfaceHolder;

import com.baidu.sofire.ac.FH;
import com.baidu.sofire.face.common.FaceReporter;

public class StartTask implements Runnable {
    public ModelCacheManager session;

    public StartTask(ModelCacheManager session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (this.session.stopped) {
                return;
            }
            // A new report id per run; the reports and calls in this and the other tasks read it
            // from the session.
            this.session.reportId = FaceReporter.newReportId("");
            Pair<Integer, Integer> pair_check_env = (Pair) FH.callSync(1, "", new Class[]{Activity.class, SurfaceHolder.class, Object.class, Integer.TYPE}, this.session.activity, this.session.surfaceHolder, this.session.callback, Integer.valueOf(this.session.sourceType));
            // The sequence below runs when the reply is null or is not exactly (0, 1); a reply of
            // (0, 1) skips it entirely.
            if (pair_check_env == null || ((Integer) pair_check_env.first).intValue() != 0 || ((Integer) pair_check_env.second).intValue() != 1) {
                // Stays -1 unless the synchronous device check answers with code 0: a second value
                // of 1 gives 1, and 2 gives -2.
                int finally_check_code = -1;
                if (!this.session.stopped) {
                    FaceReporter.report(this.session.context, this.session.reportId, 0, 0, null);
                    if (this.session.callback != null && this.session.activity != null) {
                        this.session.activity.runOnUiThread(new BeginNotifier(this));
                    }
                    // Finishes with -15 only when initialisation failed and the checker requires
                    // it; otherwise the flow continues without initialisation.
                    if (!FH.isInitSuc(1) && this.session.checker.isInitRequired()) {
                        this.session.finish(-15);
                        return;
                    }
                    if (!this.session.stopped) {
                        // Source type 0 uses a call whose result is ignored, leaving the code at
                        // -1; a positive type waits for a result; with the check disabled or a
                        // negative type no call is made.
                        if (this.session.checker.isDeviceCheckEnabled() && this.session.sourceType == 0) {
                            FH.call(1, "", new Class[]{String.class, Integer.TYPE}, this.session.reportId, Integer.valueOf(this.session.sourceType));
                        } else if (this.session.checker.isDeviceCheckEnabled() && this.session.sourceType > 0) {
                            Pair<Integer, Integer> pair_check_ck = (Pair) FH.callSync(1, "", new Class[]{String.class, Integer.TYPE}, this.session.reportId, Integer.valueOf(this.session.sourceType));
                            if (pair_check_ck != null && ((Integer) pair_check_ck.first).intValue() == 0) {
                                if (((Integer) pair_check_ck.second).intValue() == 1) {
                                    finally_check_code = 1;
                                } else if (((Integer) pair_check_ck.second).intValue() == 2) {
                                    finally_check_code = -2;
                                }
                            }
                        }
                        if (!this.session.stopped) {
                            // -2 always fails, -1 fails only in strict mode, and 1 passes.
                            // Example: sourceType 0 in strict mode gives -1 and ends with -3;
                            // without strict mode it gives 1 and continues.
                            int check_notify_code = (finally_check_code == -2 || (finally_check_code == -1 && this.session.checker.isStrictCheck())) ? -1 : 1;
                            if (this.session.callback != null && this.session.activity != null) {
                                this.session.activity.runOnUiThread(new DeviceCheckNotifier(this, check_notify_code));
                            }
                            // Both failure outcomes finish with -3 after the UI has been sent the
                            // result.
                            if (finally_check_code == -2) {
                                this.session.finish(-3);
                            } else if (check_notify_code == -1) {
                                this.session.finish(-3);
                            } else if (!this.session.stopped) {
                                // prepare runs before setup, and setup runs only when needed and
                                // not yet done, the same guard DataBuildTask uses.
                                ModelCacheManager.prepare(this.session);
                                if (!this.session.stopped) {
                                    if (this.session.needsSetup && !this.session.setupDone) {
                                        ModelCacheManager.setup(this.session);
                                    }
                                    if (!this.session.stopped) {
                                        if (this.session.callback != null && this.session.activity != null) {
                                            this.session.activity.runOnUiThread(new CollectStartNotifier(this));
                                        }
                                        if (!this.session.stopped) {
                                            // startCollect is the last step and follows the UI
                                            // notice that collection is starting.
                                            this.session.startCollect();
                                            return;
                                        } else {
                                            return;
                                        }
                                    }
                                    return;
                                }
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            this.session.getClass();
        } catch (Throwable e) {
            FaceReporter.reportError(this.session.context, this.session.reportId, 1, e);
            // Any exception is reported with code 1 and finishes with -9.
            this.session.finish(-9);
        }
    }
}

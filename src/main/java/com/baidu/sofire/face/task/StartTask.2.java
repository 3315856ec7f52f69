/*
 * Runs a session's start-up sequence: it creates a session id, reports event 1, checks SDK init,
 * runs an optional device check, loads device and app info, gathers extra data, notifies the UI
 * and finally calls startCollect. session.stopped is checked between steps, so a stop request ends
 * the sequence quietly. The session ends with -15 for missing init, -3 for a failed device check
 * and -9 for any exception, which is also reported with code 1.
 */
package com.baidu.sofire.face.task;

import android.util.Pair;

import com.baidu.sofire.ac.FH;
import com.baidu.sofire.face.util.FaceReporter;

public class StartTask implements Runnable {
    public FaceSession session;
    
    public StartTask(FaceSession session) {
        this.session = session;
    }
    
    public void run() {
        try {
            if (this.session.stopped) {
                return;
            }
            this.session.sessionId = FaceReporter.createSessionId("");
            
            if (this.session.stopped) {
                return;
            }
            FaceReporter
                .report(this.session.context, this.session.sessionId, 1, 0, null);
                
            if (this.session.callback != null && this.session.activity != null) {
                this.session.activity.runOnUiThread(new BeginNotifier(this));
            }
            
            // Missing init fails the session only when the config requires it.
            if (!FH.isInitSuc(1)
                    && this.session.config.requireInit()) {
                this.session.finish(-15);
                return;
            }
            
            if (this.session.stopped) {
                return;
            }
            
            // deviceState_F stays -1 when the check is disabled, when the type is 0 (FH.call is
            // fired and its result not used) or when the sync call gives no zero status.
            int deviceState_F = -1;
            if (this.session.config.deviceCheckEnabled()
                    && this.session.deviceCheckType == 0) {
                FH.call(1, "", new Class[] { String.class, int.class },
                        this.session.sessionId, this.session.deviceCheckType);
            } else if (this.session.config.deviceCheckEnabled()
                    && this.session.deviceCheckType > 0) {
                Pair deviceStatePair = FH.callSync(
                        1, "",
                        new Class[] { String.class, int.class },
                        this.session.sessionId, this.session.deviceCheckType);
                        
                // The returned state maps 1 to 1, 2 to -2 and any other value to -1; for example
                // type 2 returning (0, 2) gives -2, which fails the check below.
                if (deviceStatePair != null
                        && (Integer) deviceStatePair.first == 0) {
                    deviceState_F = (Integer) deviceStatePair.second;
                    if (deviceState_F == 1) {
                        deviceState_F = 1;
                    } else if (deviceState_F == 2) {
                        deviceState_F = -2;
                    } else {
                        deviceState_F = -1;
                    }
                }
            }
            
            if (this.session.stopped) {
                return;
            }
            
            int deviceCheckResult = 1;
            // -2 always fails; -1 fails only under strictDeviceCheck, so with a strict config a
            // disabled check fails too.
            if (deviceState_F == -2
                    || (deviceState_F == -1
                        && this.session.config.strictDeviceCheck())) {
                deviceCheckResult = -1;
            }
            
            if (this.session.callback != null && this.session.activity != null) {
                this.session.activity.runOnUiThread(
                    new DeviceCheckNotifier(this, deviceCheckResult));
            }
            
            // The UI receives the check result before finish(-3) ends the session.
            if (deviceState_F == -2) {
                this.session.finish(-3);
                return;
            }
            if (deviceCheckResult == -1) {
                this.session.finish(-3);
                return;
            }
            
            if (this.session.stopped) {
                return;
            }
            
            FaceSession.loadInfo(this.session);
            
            if (this.session.stopped) {
                return;
            }
            
            // Same condition that DataUploadTask checks before upload.
            if (this.session.extraEnabled
                    && !this.session.extraCollected) {
                FaceSession.collectExtra(this.session);
            }
            
            if (this.session.stopped) {
                return;
            }
            
            if (this.session.callback != null && this.session.activity != null) {
                this.session.activity.runOnUiThread(
                    new CollectStartNotifier(this));
            }
            
            if (this.session.stopped) {
                return;
            }
            
            this.session.startCollect();
            
        } catch (Throwable e) {
            FaceReporter
                .reportError(this.session.context, this.session.sessionId, 1, e);
            this.session.finish(-9);
        }
    }
}

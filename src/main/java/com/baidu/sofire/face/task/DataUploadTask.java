/*
 * Builds and delivers the final result after collection succeeds: it gathers extra data if still
 * missing, notifies the UI, runs the ecrc call once if CameraPreviewStarter marked it ready,
 * parses the JSON answer, and passes session.buildData's result to finish. stopped is checked
 * between steps, so a stop request drops the result without calling finish. Any exception is
 * reported with code 6 and ends the session with -12.
 */
package com.baidu.sofire.face.task;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.sofire.ac.FH;
import com.baidu.sofire.face.util.FaceReporter;

import org.json.JSONObject;

public class DataUploadTask implements Runnable {
    public FaceSession session;
    
    public DataUploadTask(FaceSession session) {
        this.session = session;
    }
    
    public void run() {
        try {
            if (this.session.stopped) {
                return;
            }
            if (this.session.extraEnabled
                    && !this.session.extraCollected) {
                FaceSession.collectExtra(this.session);
            }
            if (this.session.stopped) {
                return;
            }
            if (this.session.callback != null 
                    && this.session.activity != null) {
                this.session.activity.runOnUiThread(
                    new BuildDataNotifier(this));
            }
            
            Pair ecrcPair = null;
            // ecrcReady is reset after the call, so a second upload in the same session skips it
            // and builds without that JSON.
            if (this.session.ecrcReady) {
                ecrcPair =
                    FH.callSync(
                        1,
                        "ecrc",
                        new Class[] { String.class, 
                            boolean.class,
                            String.class},
                        this.session.sessionId, false, this.session.getExtraParam());
                        
                this.session.ecrcReady = false;
            }
            
            if (this.session.stopped) {
                return;
            }
            
            JSONObject ecrcJsonObj = null;
            // Only a zero status with a non-empty string is parsed; if parsing throws, ecrcJsonObj
            // stays null and buildData receives null.
            if (ecrcPair != null
                    && (Integer) ecrcPair.first == 0) {
                String ecrcJsonStr = (String) ecrcPair.second;
                if (!TextUtils.isEmpty(ecrcJsonStr)) {
                    try {
                        ecrcJsonObj = new JSONObject(ecrcJsonStr);
                        ecrcJsonObj =
                            ecrcJsonObj
                                .optJSONObject("");
                    } catch (Throwable e) {
                        
                    }
                    
                    // Extra values are merged only when the JSON object exists, extraTimestamp is
                    // positive and the config allows extra reporting; merge errors are ignored.
                    if (ecrcJsonObj != null
                            && this.session.extraTimestamp > 0 
                            && this.session.config.extraReportEnabled()) {
                        try {
                            this.session.putExtra(ecrcJsonObj, "");
                            this.session.putExtra(ecrcJsonObj, "");
                            this.session.putExtra(ecrcJsonObj, "");
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            
            if (this.session.stopped) {
                return;
            }
            this.session
                .finish(this.session.buildData(ecrcJsonObj));
        } catch (Throwable e) {
            FaceReporter
                .reportError(this.session.context, this.session.sessionId, 6, e);
                
            this.session.finish(-12);
        }
    }
}

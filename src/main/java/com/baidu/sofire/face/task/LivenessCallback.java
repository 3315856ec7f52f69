/*
 * Handles liveness strategy results the same way DetectCallback handles detection results, but
 * passes the strategy's noAction value through to the app callback instead of -1.
 */
package com.baidu.sofire.face.task;

import com.baidu.pass.face.platform.FaceStatusNewEnum;
import com.baidu.pass.face.platform.ILivenessStrategyCallback;
import com.baidu.sofire.face.common.FaceReporter;
import com.baidu.sofire.face.common.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class LivenessCallback implements ILivenessStrategyCallback {
    public ModelCacheManager session;

    public LivenessCallback(ModelCacheManager session) {
        this.session = session;
    }

    @Override // com.baidu.pass.face.platform.ILivenessStrategyCallback
    public void onLivenessCompletion(FaceStatusNewEnum ret, String desc, HashMap<String, String> base64ImageMap, HashMap<String, Object> livenessDataMap, int noAction) {
        try {
            // Returns early once collected or stopped, so only the first OK result builds data and
            // later results are ignored.
            if (this.session.collected || this.session.stopped) {
                return;
            }
            if (ret == FaceStatusNewEnum.OK) {
                this.session.collected = true;
                // Images and liveness data become collectedMap; a null map finishes with -8, while
                // the steps below still run.
                Map map = ModelCacheManager.buildCollectedMap(this.session, base64ImageMap, livenessDataMap);
                if (map != null) {
                    this.session.collectedMap = map;
                } else {
                    this.session.finish(-8);
                }
                if (this.session.callback != null) {
                    ModelCacheManager.prepareCallbackData(this.session, base64ImageMap, livenessDataMap);
                    // prepareCallbackData adjusts the maps before the app sees them, and noAction
                    // comes straight from the liveness strategy.
                    this.session.callback.onCollectCompletion(ret, desc, base64ImageMap, livenessDataMap, noAction);
                }
                // A return other than 1 from execute means the build was not queued, so the
                // session finishes with -7.
                if (TaskExecutor.getInstance().execute(new DataBuildTask(this.session)) != 1) {
                    this.session.finish(-7);
                }
            } else if (ret == FaceStatusNewEnum.DetectRemindCodeTimeout) {
                if (this.session.callback != null) {
                    this.session.callback.onCollectCompletion(ret, desc, null, null, noAction);
                }
                // The app hears about the timeout before the session ends with -18.
                this.session.finish(-18);
            } else if (this.session.callback != null) {
                this.session.callback.onCollectCompletion(ret, desc, null, null, noAction);
            }
        } catch (Throwable e) {
            // Any exception is reported with code 4 and finishes with -10, matching
            // DetectCallback.
            FaceReporter.reportError(this.session.context, this.session.reportId, 4, e);
            this.session.finish(-10);
        }
    }
}

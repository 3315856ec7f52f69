/*
 * Handles the detect strategy's completion. An OK status marks the session collected, so later
 * calls return early, stores the collect result, hands images to the session callback and queues a
 * DataUploadTask. A timeout forwards the status and ends the session with -18, while other
 * statuses are only forwarded and collection continues. Exceptions are reported with code 4 and
 * end the session with -10.
 */
package com.baidu.sofire.face.task;

import com.baidu.pass.face.platform.FaceStatusNewEnum;
import com.baidu.pass.face.platform.IDetectStrategyCallback;
import com.baidu.sofire.face.util.FaceReporter;
import com.baidu.sofire.face.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

// 检测回调
public class DetectCallback implements IDetectStrategyCallback {
    public FaceSession session;
    
    public DetectCallback(FaceSession session) {
        this.session = session;
    }
            
    @Override
    public void onDetectCompletion(final FaceStatusNewEnum detectStatus,
            final String videoFilePath,
            HashMap imageEncoded,
            HashMap imageParams) {
        try {
            if (this.session.collected
                    || this.session.stopped) {
                return;
            }
            if (detectStatus == FaceStatusNewEnum.OK) {
                this.session.collected = true;
                
                Map result =
                    FaceSession.buildCollectResult(this.session,
                        imageEncoded, imageParams);
                if (result != null) {
                    this.session.collectResult = result;
                } else {
                    this.session.finish(-8);
                }
                
                if (this.session.callback != null) {
                    // Images are prepared only when a callback exists, just before they are handed
                    // to it.
                    FaceSession.prepareImages(this.session,
                        imageEncoded, imageParams);
                    
                    // Detect mode passes -1 as the close type in every branch, where
                    // LivenessCallback passes the strategy's value.
                    this.session.callback.onCollectCompletion(detectStatus,
                        videoFilePath,
                        imageEncoded, imageParams, -1);
                }
                
                // Upload runs on TaskExecutor; any submit result other than 1 ends the session
                // with -7.
                Runnable dataTask = new DataUploadTask(
                    this.session);
                    
                int suc = TaskExecutor.getInstance().submit(dataTask);
                if (suc != 1) {
                    this.session.finish(-7);
                }
                
            } else if (detectStatus == FaceStatusNewEnum.DetectRemindCodeTimeout) {
                if (this.session.callback != null) {
                    this.session.callback.onCollectCompletion(detectStatus,
                        videoFilePath,
                        null, null, -1);
                }
                this.session.finish(-18);
            } else {
                // Other statuses leave the session running so the strategy can report again.
                if (this.session.callback != null) {
                    this.session.callback.onCollectCompletion(detectStatus,
                        videoFilePath,
                        null, null, -1);
                }
            }
        } catch (Throwable e) {
            FaceReporter.reportError(
                this.session.context, this.session.sessionId, 4, e);
                
            this.session.finish(-10);
        }
    }
    
}

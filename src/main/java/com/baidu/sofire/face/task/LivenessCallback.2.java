/*
 * Handles the liveness strategy's completion with the same branches as DetectCallback, plus ending
 * capture on success. OK marks the session collected, stores the collect result, hands images and
 * closeType to the callback, ends capture and queues a DataUploadTask. A timeout ends the session
 * with -18, and other statuses are only forwarded. Exceptions are reported with code 4 and end the
 * session with -10.
 */
package com.baidu.sofire.face.task;

import com.baidu.pass.face.platform.FaceStatusNewEnum;
import com.baidu.pass.face.platform.ILivenessStrategyCallback;
import com.baidu.sofire.face.util.FaceReporter;
import com.baidu.sofire.face.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

// 活体监听
public class LivenessCallback implements ILivenessStrategyCallback {
    public FaceSession session;
    
    public LivenessCallback(FaceSession session) {
        this.session = session;
    }
            
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum livenessStatus,
            final String videoFilePath,
            HashMap imageEncoded,
            HashMap imageParams,
            int closeType) {
        try {
            // After the first OK or a stop, every further call returns here; FrameProcessThread
            // also quits once collected is set.
            if (this.session.collected 
                    || this.session.stopped) {
                return;
            }
            if (livenessStatus == FaceStatusNewEnum.OK) {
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
                    FaceSession.prepareImages(this.session,
                        imageEncoded, imageParams);
                    
                    this.session.callback.onCollectCompletion(livenessStatus,
                        videoFilePath,
                        imageEncoded, imageParams, closeType);
                }
                
                // Capture ends as soon as liveness succeeds rather than waiting for the 20-second
                // timer.
                FaceSession.endCapture(this.session);
                        
                Runnable dataTask = new DataUploadTask(
                    this.session);
                    
                // Any submit result other than 1 ends the session with -7.
                int suc = TaskExecutor.getInstance().submit(dataTask);
                if (suc != 1) {
                    this.session.finish(-7);
                }
                
            } else if (livenessStatus == FaceStatusNewEnum.DetectRemindCodeTimeout) {
                if (this.session.callback != null) {
                    this.session.callback.onCollectCompletion(livenessStatus,
                        videoFilePath,
                        null, null, closeType);
                }
                this.session.finish(-18);
            } else {
                // Other statuses are forwarded with the strategy's closeType and no images, and
                // the session keeps running.
                if (this.session.callback != null) {
                    this.session.callback.onCollectCompletion(livenessStatus,
                        videoFilePath,
                        null, null, closeType);
                }
            }
        } catch (Throwable e) {
            FaceReporter.reportError(
                this.session.context, this.session.sessionId, 4, e);
            
            this.session.finish(-10);
        }
    }
    
}

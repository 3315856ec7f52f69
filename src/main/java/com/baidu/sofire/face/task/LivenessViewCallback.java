/*
 * Relays the four liveness view events to the session callback when one is set. Each relay catches
 * and drops any Throwable, so an exception from the callback never reaches the code that raised
 * the event. The callback is read on each call, so events that arrive after EndNotifier clears it
 * are ignored.
 */
package com.baidu.sofire.face.task;

import com.baidu.pass.face.platform.ILivenessViewCallback;
import com.baidu.pass.face.platform.LivenessTypeEnum;
import com.baidu.pass.face.platform.model.FaceExtInfo;

// 将界面回调转发给业务回调
public class LivenessViewCallback implements ILivenessViewCallback {
    public FaceSession session;
    
    public LivenessViewCallback(FaceSession session) {
        this.session = session;
    }
            
    @Override
    public void animStop() {
        try {
            if (this.session.callback != null) {
                this.session.callback.animStop();
            }
        } catch (Throwable e) {
        }
    }
    
    @Override
    public void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum) {
        try {
            if (this.session.callback != null) {
                this.session.callback.setCurrentLiveType(
                    livenessTypeEnum);
            }
        } catch (Throwable e) {
        }
    }
    
    @Override
    public void setFaceInfo(FaceExtInfo faceExtInfo) {
        try {
            if (this.session.callback != null) {
                this.session.callback.setFaceInfo(faceExtInfo);
            }
        } catch (Throwable e) {
        }
    }
    
    @Override
    public void viewReset() {
        try {
            if (this.session.callback != null) {
                this.session.callback.viewReset();
            }
        } catch (Throwable e) {
        }
    }
    
}

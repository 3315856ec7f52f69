/*
 * Forwards liveness view events from the face platform to the session's app callback. Each method
 * checks for a callback and swallows any exception, so nothing the app handler throws reaches the
 * caller; once EndNotifier clears the callback, events are dropped silently.
 */
package com.baidu.sofire.face.task;

import com.baidu.pass.face.platform.ILivenessViewCallback;
import com.baidu.pass.face.platform.LivenessTypeEnum;
import com.baidu.pass.face.platform.model.FaceExtInfo;

public class LivenessViewCallbackAdapter implements ILivenessViewCallback {
    public ModelCacheManager session;

    public LivenessViewCallbackAdapter(ModelCacheManager session) {
        this.session = session;
    }

    @Override // com.baidu.pass.face.platform.ILivenessViewCallback
    public void setCurrentLiveType(LivenessTypeEnum currentLiveType) {
        try {
            if (this.session.callback != null) {
                this.session.callback.setCurrentLiveType(currentLiveType);
            }
        } catch (Throwable th) {
        }
    }

    @Override // com.baidu.pass.face.platform.ILivenessViewCallback
    public void animStop() {
        try {
            if (this.session.callback != null) {
                this.session.callback.animStop();
            }
        } catch (Throwable th) {
        }
    }

    @Override // com.baidu.pass.face.platform.ILivenessViewCallback
    public void viewReset() {
        try {
            if (this.session.callback != null) {
                this.session.callback.viewReset();
            }
        } catch (Throwable th) {
        }
    }

    @Override // com.baidu.pass.face.platform.ILivenessViewCallback
    public void setFaceInfo(FaceExtInfo faceExtInfo) {
        try {
            if (this.session.callback != null) {
                this.session.callback.setFaceInfo(faceExtInfo);
            }
        } catch (Throwable th) {
        }
    }
}

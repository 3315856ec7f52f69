/*
 * Fills the session's deviceInfo and appInfo from FaceReporter using the session context,
 * overwriting any earlier values.
 */
package com.baidu.sofire.face.task;

import com.baidu.sofire.face.util.FaceReporter;

public class FaceInfoLoader implements Runnable {
    public FaceSession session;
    
    public FaceInfoLoader(FaceSession session) {
        this.session = session;
    }
    
    public void run() {
        this.session.deviceInfo = FaceReporter.loadDeviceInfo(this.session.context);
        this.session.appInfo = FaceReporter.loadAppInfo(this.session.context);
    }
    
}

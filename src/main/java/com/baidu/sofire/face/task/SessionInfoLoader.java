/*
 * Fills the session's extraInfo and reportInfo from FaceReporter using the session context; unlike
 * the other tasks it has no stop check and no error handling.
 */
package com.baidu.sofire.face.task;

import com.baidu.sofire.face.common.FaceReporter;

public class SessionInfoLoader implements Runnable {
    public ModelCacheManager session;

    public SessionInfoLoader(ModelCacheManager session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.session.extraInfo = FaceReporter.getExtraInfo(this.session.context);
        this.session.reportInfo = FaceReporter.getReportInfo(this.session.context);
    }
}

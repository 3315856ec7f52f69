/*
 * Delivers the session's end code to the app callback: only code 1 comes with resultData, any
 * other code passes null, and the callback is then cleared, so a later EndNotifier for the same
 * session delivers nothing.
 */
package com.baidu.sofire.face.task;

public class EndNotifier implements Runnable {
    public ModelCacheManager session;
    public int endCode;

    public EndNotifier(ModelCacheManager session, int code) {
        this.session = session;
        this.endCode = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.session.callback != null) {
            if (this.endCode == 1) {
                this.session.callback.onEnd(this.endCode, this.session.resultData);
            } else {
                this.session.callback.onEnd(this.endCode, null);
            }
            this.session.callback = null;
        }
    }
}

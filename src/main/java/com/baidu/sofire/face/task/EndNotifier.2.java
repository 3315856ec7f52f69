/*
 * Delivers the end code to the session callback, passing resultData only for code 1 and null
 * otherwise, then clears the callback so later notifiers that check it do nothing.
 */
package com.baidu.sofire.face.task;

public class EndNotifier implements Runnable {
    public FaceSession session;
    public int code;
    
    public EndNotifier(FaceSession session, int code) {
        this.session = session;
        this.code = code;
    }
    
    public void run() {
        if (this.session.callback != null) {
            if (this.code == 1) {
                this.session.callback.onEnd(this.code, this.session.resultData);
            } else {
                this.session.callback.onEnd(this.code, null);
            }
            this.session.callback = null;
        }
    }
    
}

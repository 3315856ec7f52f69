/* Stand-in for the WebRTC engine's (com.webrtc) EGL wrapper: only its context type; no GPU here. */
package com.webrtc;

public interface EglBase {
    interface Context {
    }

    Context getEglBaseContext();
}

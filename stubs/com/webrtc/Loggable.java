/* Stand-in for the WebRTC engine's (com.webrtc) log callback: receives the engine's log lines. */
package com.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}

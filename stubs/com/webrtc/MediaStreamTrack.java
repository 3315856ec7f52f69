/* Stand-in for the WebRTC engine's (com.webrtc) media track: an id and an on/off switch. */
package com.webrtc;

public class MediaStreamTrack {
    private final String id;
    private volatile boolean enabled = true;
    private boolean disposed;

    protected MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    /**
     * Always reports success here, while WebRTC returns what its native track reports.
     */
    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}

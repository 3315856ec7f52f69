/* Stand-in for the WebRTC engine's (com.webrtc) audio manager switches: whether OpenSL ES may be used. */
package com.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static volatile boolean blacklistDeviceForOpenSLESUsage;

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }

    public static boolean isOpenSLESBlacklisted() {
        return blacklistDeviceForOpenSLESUsage;
    }
}

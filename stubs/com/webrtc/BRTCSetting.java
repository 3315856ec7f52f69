/*
 * Stand-in for the WebRTC engine's (com.webrtc) settings: its NTP time sync asks no time server here; it
 * only records when a sync was asked for.
 */
package com.webrtc;

public class BRTCSetting {
    private static volatile long lastSyncRequestMs;

    public static void syncNTPTime() {
        lastSyncRequestMs = System.currentTimeMillis();
    }

    public static long lastSyncRequestMs() {
        return lastSyncRequestMs;
    }
}

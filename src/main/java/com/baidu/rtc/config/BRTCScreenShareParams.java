/*
 * Two public mutable flags, both true until a caller clears them.
 */
package com.baidu.rtc.config;

/**
 * What a screen share captures: its video, and the audio track beside it.
 */
public class BRTCScreenShareParams {
    public boolean mEnableVideoCapture = true;
    public boolean mEnableAudioCapture = true;
}

package com.baidu.rtc.service.framecapture;

/**
 * The optional frame-capture module (loaded by class name when the app ships it).
 */
public interface IRtcFrameCapture {
}

package com.baidu.rtc.service.frameprocessor;

/**
 * The optional frame-processor module (loaded by class name when the app ships it).
 */
public interface IRtcFrameProcessor {
}

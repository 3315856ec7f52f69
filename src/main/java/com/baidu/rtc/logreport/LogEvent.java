/*
 * A single constant, which LogReporter2 prints by its name.
 */
package com.baidu.rtc.logreport;

/**
 * Steps of the media pipeline that the SDK logs.
 */
public enum LogEvent {
    OPEN_CAMERA_START
}

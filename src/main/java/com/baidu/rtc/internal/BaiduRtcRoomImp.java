/*
 * Four public mutable flags with no logic or synchronization; every one starts false.
 */
package com.baidu.rtc.internal;

/**
 * The room implementation, as far as the room's media parameters read it: whether the device's own
 * echo canceller, gain control and noise suppressor are turned off, and the room's video flag.
 */
public class BaiduRtcRoomImp {
    public boolean disableBuiltInAec;
    public boolean disableBuiltInAgc;
    public boolean disableBuiltInNs;
    public boolean videoFlag;
}

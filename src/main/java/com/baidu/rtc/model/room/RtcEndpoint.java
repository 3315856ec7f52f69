package com.baidu.rtc.model.room;

/**
 * The remote end of a peer connection (kept by its parameters).
 */
public class RtcEndpoint {
}

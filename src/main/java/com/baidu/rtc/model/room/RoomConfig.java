/*
 * Public mutable fields, read at join time, with no range validation. Numbers start at 0 and flags
 * at false unless set here, so kcpConv 0 keeps the long-lived connection and subscribeMode 0 falls
 * in the automatic case.
 */
package com.baidu.rtc.model.room;

import com.baidu.rtc.model.Constants;

/**
 * The room's join settings that the signalling model reads. Strings start empty, so a setting that
 * is not given is left out of the join request.
 */
public class RoomConfig {
    public String appId = "";
    public String roomName = "";
    public long userId;
    public String displayName = "";
    public String token = "";

    /** 1 ready to join, 3 while switching role. */
    public int roomState;
    public boolean isSwitchingRole;
    public boolean publishOnly;
    /** 1 publishes and subscribes, 2 only subscribes. */
    public int role;
    public int roomMode = Constants.RoomMode.BDRTC_ROOM_NORMAL;
    public boolean enableMultistream;
    public boolean enablePruneSignal;
    /** Above 0 the connection is short-lived with a KCP data channel of this conversation id. */
    public int kcpConv;
    /** 0 DTLS, 1 SDES. */
    public int encryptMode;
    /** 2 manual, 3 audio only automatic, else automatic. */
    public int subscribeMode;
    public int streamCount = 1;
    public boolean hasAudio = true;
    public boolean hasVideo = true;

    public String audioCodec = "opus";
    public String videoCodec = "h264";
    public String mediaServerIdc = "";
    /**
     * Unlike the other strings, this one starts null rather than empty.
     */
    public String mediaServerIp;
    public String sdkTag = "";

    public String rtmpUrl = "";
    public Constants.RtcLiveTransferMode rtmpTransferMode;
    public String rtmpMixTemplate = "";
    public boolean rtmpMix;
    /**
     * The second set mirrors the first for another push target; its transfer mode, like the first
     * set's, is null until set.
     */
    public String rtmpUrl2 = "";
    public Constants.RtcLiveTransferMode rtmpTransferMode2;
    public String rtmpMixTemplate2 = "";
    public boolean rtmpMix2;
    public String bypassWindowId = "";
}

/*
 * Groups the room-mode numbers, the live-push mode, three plain data holders and an audio callback
 * interface under one outer class. The holders are mutable public fields with no logic.
 */
package com.baidu.rtc.model;

import com.baidu.rtc.RTCAudioSamples;

import java.math.BigInteger;

/**
 * The room models and constants that the signalling model hands out and reads.
 */
public class Constants {
    /** Room kinds; a big room joins with largeroom=true. */
    public static final class RoomMode {
        public static final int BDRTC_ROOM_NORMAL = 0;
        /**
         * RoomConfig's roomMode starts at the normal value, 0.
         */
        public static final int BDRTC_ROOM_BIG_ROOM = 1;
    }

    /** Where a live push is mixed: for the whole room, or for the one anchor. */
    public enum RtcLiveTransferMode {
        RTC_LIVE_TRANSFER_MODE_ROOM_TRANSMISSION,
        RTC_LIVE_TRANSFER_MODE_ANCHOR_TRASNSMISSION
    }

    /** A user of the room as the server lists it. */
    public static class RtcRoomUserInfo {
        public long userId;
        public String userName;
        public String attribute;
    }

    /** The answer of the room lookup: the media server's signalling URL and the room id. */
    public static class RoomInfo {
        public String mediaServerURL;
        public String roomID;
    }

    /** A remote stream: its user, media kind (MediaKind) and description. */
    public static class RtcStream {
        /**
         * A BigInteger, so it can hold ids outside the range of a signed long, unlike
         * RtcRoomUserInfo's long userId.
         */
        public BigInteger uid;
        public int type;
        public String desc;
    }

    /** Gets the mixed audio of the external sources. */
    public interface IAudioFrameObserve {
        void onMixedAudioFrame(RTCAudioSamples samples);
    }
}

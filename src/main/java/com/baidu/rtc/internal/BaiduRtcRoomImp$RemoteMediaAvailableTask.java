/*
 * Records that a remote user's audio or video has become available and starts the matching stats
 * polling. The task resolves the user's text id to a feed id through the signal client and creates
 * or updates that feed's RemoteUser entry in the room's state map. It then notifies the delegate
 * and configures the peer client. A mediaKind other than "audio" or "video" still creates or
 * refreshes the entry but fires no callback and enables no stats.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.RtcStats$EventType;
import com.baidu.rtc.model.user.RemoteUsers$RemoteUser;

import java.math.BigInteger;

public class BaiduRtcRoomImp$RemoteMediaAvailableTask implements Runnable {
    public String mediaKind;
    public BaiduRtcRoomImp room;
    public String userIdText;

    public BaiduRtcRoomImp$RemoteMediaAvailableTask(BaiduRtcRoomImp room, String userIdText, String mediaKind) {
        this.room = room;
        this.userIdText = userIdText;
        this.mediaKind = mediaKind;
    }

    @Override
    public void run() {
        if (BaiduRtcRoomImp.getSignalClient(this.room) != null) {
            BigInteger remoteUserFeedId = BaiduRtcRoomImp.getSignalClient(this.room).findFeedId(this.userIdText);
            // A null feed id means the signal client knows no feed for this user, so nothing is
            // recorded.
            if (remoteUserFeedId != null) {
                String publishState = BaiduRtcRoomImp.getSignalClient(this.room).getPublishState(remoteUserFeedId);
                RemoteUsers$RemoteUser user = (RemoteUsers$RemoteUser) BaiduRtcRoomImp.getRemoteUserStates(this.room).get(remoteUserFeedId);
                if (user == null) {
                    // A new entry starts with both flags false and turns on only the arriving
                    // kind; a later task for the other kind sets the second flag on this same
                    // entry.
                    user = new RemoteUsers$RemoteUser(BaiduRtcRoomImp.getRoomState(this.room).subscriberHandleId, remoteUserFeedId.longValue(), Boolean.valueOf(false), Boolean.valueOf(false), publishState);
                    if (this.mediaKind.equals("audio")) {
                        user.audioAvailable = Boolean.valueOf(true);
                    }
                    if (this.mediaKind.equals("video")) {
                        user.videoAvailable = Boolean.valueOf(true);
                    }
                    BaiduRtcRoomImp.getRemoteUserStates(this.room).put(remoteUserFeedId, user);
                } else {
                    if (this.mediaKind.equals("audio")) {
                        user.audioAvailable = Boolean.valueOf(true);
                    }
                    if (this.mediaKind.equals("video")) {
                        user.videoAvailable = Boolean.valueOf(true);
                    }
                    // An existing entry keeps flags already set but is rebound to the current
                    // subscriber handle and publish state, so the stats calls below target the
                    // live handle.
                    user.handleId = BaiduRtcRoomImp.getRoomState(this.room).subscriberHandleId;
                    user.publishState = publishState;
                }
                if ("audio".equals(this.mediaKind)) {
                    if (BaiduRtcRoomImp.getDelegate(this.room) != null) {
                        BaiduRtcRoomImp.getDelegate(this.room).onRemoteUserAudioAvailable(remoteUserFeedId.longValue(), "", true);
                    }
                    if (BaiduRtcRoomImp.getPeerClient(this.room) != null) {
                        // A negative playoutVolume is skipped and leaves the peer client's volume
                        // as it is; zero or more is applied to the subscriber handle.
                        if (BaiduRtcRoomImp.getRoomConfig(this.room).playoutVolume >= 0) {
                            BaiduRtcRoomImp.getPeerClient(this.room).setPlayoutVolume(BaiduRtcRoomImp.getRoomState(this.room).subscriberHandleId, BaiduRtcRoomImp.getRoomConfig(this.room).playoutVolume);
                        }
                        // Audio-level stats are enabled at interval 200 on this user's handle and
                        // tagged GET_AUDIO_LEVEL_EVENT, the event type that StatsReportHandler
                        // routes to audio-level updates.
                        BaiduRtcRoomImp.getPeerClient(this.room).setStatsEnabled(true, 200, user.handleId, RtcStats$EventType.GET_AUDIO_LEVEL_EVENT);
                    }
                }
                // Unlike the audio path, the video callback fires only when a peer client exists;
                // downlink network state polling then starts on the user's handle.
                if ("video".equals(this.mediaKind) && BaiduRtcRoomImp.getPeerClient(this.room) != null) {
                    if (BaiduRtcRoomImp.getDelegate(this.room) != null) {
                        BaiduRtcRoomImp.getDelegate(this.room).onRemoteUserVideoAvailable(remoteUserFeedId.longValue(), "", true);
                    }
                    BaiduRtcRoomImp.getPeerClient(this.room).setStatsEnabled(true, 200, user.handleId, RtcStats$EventType.GET_NETWORK_DOWN_STATE);
                }
            }
        }
    }
}

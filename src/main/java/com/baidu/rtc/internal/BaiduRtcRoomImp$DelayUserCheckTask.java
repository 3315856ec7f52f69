/*
 * A room-owned task that checks the room's remote-user map against the user list fetched from the
 * signal client, and treats each remote user absent from that list as having left. It reads and
 * changes state held by BaiduRtcRoomImp through its static accessors. A departed user is removed
 * from the id map and the feed map before the delegate is told.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.model.Constants$RtcRoomUserInfo;
import com.webrtc.Logging;

import java.math.BigInteger;

public class BaiduRtcRoomImp$DelayUserCheckTask implements Runnable {
    public BaiduRtcRoomImp room;

    public BaiduRtcRoomImp$DelayUserCheckTask(BaiduRtcRoomImp room) {
        this.room = room;
    }

    // Reports known remote users that are missing from the room's current user list as having left.
    @Override
    public void run() {
        Logging.d("brtc_BaiduRtcRoomImp", "mDelayUserCheck begin run");
        // Nothing is checked while the room is leaving, without a signal client or delegate, or
        // when no remote users are known, since an empty map leaves nobody to be missing.
        if (!BaiduRtcRoomImp.getRoomState(this.room).leaving && BaiduRtcRoomImp.getSignalClient(this.room) != null && BaiduRtcRoomImp.getRemoteUsers(this.room).size() != 0 && BaiduRtcRoomImp.getDelegate(this.room) != null) {
            Constants$RtcRoomUserInfo[] cinfo = BaiduRtcRoomImp.getSignalClient(this.room).getUserList();
            if (cinfo == null) {
                Logging.d("brtc_BaiduRtcRoomImp", "mDelayUserCheck userInfoList return null");
                return;
            }
            for (BigInteger userIdIterInt : BaiduRtcRoomImp.getRemoteUsers(this.room).keySet()) {
                // Map keys are BigInteger while list entries hold a long id, so each key is
                // narrowed first; for example, key 1001 matches an entry whose userId is 1001.
                long userIdInt = userIdIterInt.longValue();
                boolean exist = false;
                for (Constants$RtcRoomUserInfo userInfo : cinfo) {
                    if (userInfo.userId == userIdInt) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    // The id map is keyed by the decimal string of the id, while the feed map is
                    // keyed by the BigInteger itself, so each removal uses its own key form.
                    BaiduRtcRoomImp.getRemoteUserIdMap(this.room).remove(userIdIterInt.toString());
                    BaiduRtcRoomImp.getRemoteFeeds(this.room).remove(userIdIterInt);
                    if (BaiduRtcRoomImp.getDelegate(this.room) != null) {
                        Logging.d("brtc_BaiduRtcRoomImp", "mDelayUserCheck feedId:" + userIdInt + " leaving");
                        BaiduRtcRoomImp.getDelegate(this.room).onRemoteUserLeaveRoom(userIdInt, "");
                    }
                }
            }
        }
    }
}

/*
 * Runs after a subscriber onSetSuccess. For an available peer it logs and reports local SDP
 * success, stamps timing.localSetTime for a subscriber that has timing, fires any pending
 * screen-share start or stop, and clears the share type and offer flag. When isPeerUnavailable is
 * true it only logs the error and disposed flags, so share and offer state stay as they were.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;

public class SubscriberSetSuccessTask implements Runnable {
    public SubscriberSdpObserver owner;

    public SubscriberSetSuccessTask(SubscriberSdpObserver owner) {
        this.owner = owner;
    }

    public void run() {
        if(RtcPeerConnection.isPeerUnavailable(this.owner.peer)) {
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.owner.peer) + " error:" + RtcPeerConnection.hasErrorOf(this.owner.peer) + ",isDestroy:" + RtcPeerConnection.isDisposed(this.owner.peer));

        } else {

            // This gate covers only the log, the timestamp and the report; the share-screen
            // callbacks and resets below run whatever its outcome.
            if(this.owner.peer.peerConnection.when() != null && this.owner.peer.events != null) {
                Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.owner.peer) + ",subscribe Local SDP set succesfully@" + this.owner.timer.elapsedMs() + "ms");
                // Publishers skip the timestamp; SetDescriptionSuccessTask stamps the same field
                // for action 3 in relay mode.
                if(!RtcPeerConnection.isPublisher(this.owner.peer) && RtcPeerConnection.getConfig(this.owner.peer).timing != null) {
                    RtcPeerConnection.getConfig(this.owner.peer).timing.localSetTime = System.currentTimeMillis();
                }

                LogReporter2.report(LogEventType.SUBCRIBER_SET_LOCAL_SDP_SUCCESS, new Object[] { "SDPObserver-onSetSuccess-Executor-run" });

            }

            if(this.owner.peer.events != null) {
                if(RtcPeerConnection.getShareScreenType(this.owner.peer) == 1) {
                    this.owner.peer.events.onShareScreenStart(0, "");
                } else if(RtcPeerConnection.getShareScreenType(this.owner.peer) == 2) {
                    this.owner.peer.events.onShareScreenStop(0, "");
                }
            }

            // Share type goes back to 0 even when events is null, so a pending share notification
            // is discarded.
            RtcPeerConnection.setShareScreenType(this.owner.peer, 0);
            RtcPeerConnection.setOfferInProgress(this.owner.peer, false);
        }
    }
}

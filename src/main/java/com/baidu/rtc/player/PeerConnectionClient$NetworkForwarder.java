/*
 * Relays connection-type changes from the WebRTC network monitor to the events listener, dropping
 * them when the listener is null. createPeerConnectionFactory registers one instance and release
 * unregisters it.
 */
package com.baidu.rtc.player;

import com.webrtc.NetworkChangeDetector$ConnectionType;
import com.webrtc.NetworkMonitor$NetworkObserver;

public class PeerConnectionClient$NetworkForwarder implements NetworkMonitor$NetworkObserver {
    public PeerConnectionClient$PeerConnectionEvents events;

    public PeerConnectionClient$NetworkForwarder(PeerConnectionClient$PeerConnectionEvents events) {
        this.events = events;
    }

    @Override
    public void onConnectionTypeChanged(NetworkChangeDetector$ConnectionType connectionType) {
        if (events != null) {
            events.onConnectionTypeChanged(connectionType);
        }
    }
}

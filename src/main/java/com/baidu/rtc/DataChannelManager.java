/*
 * Owns the data channels of one RtcPeerConnection and the listeners that receive their traffic.
 * createChannels opens a fixed set of labelled channels chosen by the peer's role and the config's
 * relay flag, binding a DataChannelObserver to each. addListener replays the channel fields to a
 * new listener in relay mode. sendData picks the outgoing channel by the same relay flag, and
 * closeChannels releases channels and drops listeners. The listener set is shared with the
 * observers through getListeners, and they fan incoming messages out to it.
 */
package com.baidu.rtc;

import com.baidu.rtc.listener.DataChannelListener;
import com.webrtc.DataChannel;
import com.webrtc.DataChannel$Buffer;
import com.webrtc.DataChannel$Init;
import com.webrtc.Logging;
import com.webrtc.PeerConnection$IceConnectionState;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DataChannelManager {

    /*
     * data channel for brtc client
     */
    public DataChannel p2pMessageChannel;
    public DataChannel p2pEventChannel;
    public DataChannel broadcastEventChannel;
    public DataChannel publisherSignalChannel;
    public DataChannel messageChannel;
    public DataChannel unreliableChannel;

    /*
     * data channel for Subscriber
     */
    public DataChannel subscriberSignalChannel;
    public DataChannel subscriberUnreliableChannel;
    public DataChannel subscriberBroadcastChannel;

    public RtcPeerConnection peer;
    /**
     * Raw HashSet holding DataChannelListener objects; addListener rejects duplicates and
     * closeChannels empties it.
     */
    public Set listeners;
    /**
     * Guards createChannels so that a second call creates nothing; closeChannels does not reset
     * it, so after closing this manager opens no new channels.
     */
    public boolean created;


    public DataChannelManager(RtcPeerConnection peer) {
        this.peer = peer;
        this.listeners = new HashSet();
        this.created = false;
    }

    /**
     * Static accessor the observers use to iterate the listeners.
     */
    public static Set getListeners(DataChannelManager manager) {
        return manager.listeners;
    }

    public void createChannels() {
        if(this.created) {
            return;
        }

        this.created = true;
        // messageInit keeps its defaults, while unreliableInit sets wa to false and me to 10; the
        // same unreliableInit object is shared by the unreliable and broadcast channels.
        DataChannel$Init messageInit = new DataChannel$Init();
        DataChannel$Init unreliableInit = new DataChannel$Init();
        unreliableInit.wa = false;
        unreliableInit.me = 10;
        // These publisher channels are opened whether or not relay is on.
        if(RtcPeerConnection.isPublisher(this.peer)) {
            this.p2pMessageChannel = this.createDataChannel("BRTC_CLIENT_P2P_MESSAGE", messageInit);
            this.messageChannel = this.createDataChannel("BRTC_CLIENT_MESSAGE", messageInit);
            this.unreliableChannel = this.createDataChannel("BRTC_CLIENT_UNRELIABLE_MESSAGE", unreliableInit);
        }

        // With relay on, each role opens three more channels; the subscriber uses the same labels
        // as the publisher's signal, unreliable and broadcast channels.
        if(RtcPeerConnection.getConfig(this.peer).relay) {
            if(RtcPeerConnection.isPublisher(this.peer)) {
                this.broadcastEventChannel = this.createDataChannel("BRTC_CLIENT_BROADCAST_EVENT",
                        unreliableInit);
                this.publisherSignalChannel = this.createDataChannel("BRTC_CLIENT_SIGNAL", messageInit);
                this.p2pEventChannel = this.createDataChannel("BRTC_CLIENT_P2P_EVENT",
                        messageInit);

            } else {
                this.subscriberSignalChannel = this.createDataChannel("BRTC_CLIENT_SIGNAL",
                        messageInit);
                this.subscriberUnreliableChannel = this.createDataChannel("BRTC_CLIENT_UNRELIABLE_MESSAGE",
                        unreliableInit);
                this.subscriberBroadcastChannel = this.createDataChannel("BRTC_CLIENT_BROADCAST_EVENT",
                        unreliableInit);
            }
        }

    }

    private DataChannel createDataChannel(String channelName, DataChannel$Init config) {
        // The channel comes from the peer's peerConnection, so createChannels needs that field set
        // first; each channel made here gets a DataChannelObserver bound to this manager.
        DataChannel channel = this.peer.peerConnection.wa(channelName, config);
        Logging.d("brtc_peerConnection", "createDataChannel " + channel);
        channel.wa(new DataChannelObserver(this, channel));
        return channel;
    }

    /**
     * Calls ke on each non-null field listed below and nulls it, so a repeated call only clears
     * the listeners again.
     */
    public void closeChannels() {
        if(this.publisherSignalChannel != null) {
            this.publisherSignalChannel.ke();
            this.publisherSignalChannel = null;
        }

        if(this.p2pEventChannel != null) {
            this.p2pEventChannel.ke();
            this.p2pEventChannel = null;
        }

        if(this.broadcastEventChannel != null) {
            this.broadcastEventChannel.ke();
            this.broadcastEventChannel = null;
        }

        if(this.p2pMessageChannel != null) {
            this.p2pMessageChannel.ke();
            this.p2pMessageChannel = null;
        }

        if(this.messageChannel != null) {
            this.messageChannel.ke();
            this.messageChannel = null;
        }

        if(this.unreliableChannel != null) {
            this.unreliableChannel.ke();
            this.unreliableChannel = null;
        }

        if(this.subscriberSignalChannel != null) {
            this.subscriberSignalChannel.ke();
            this.subscriberSignalChannel = null;
        }

        // Listeners are dropped too, so later messages reach none until addListener is called
        // again.
        this.listeners.clear();
    }

    /**
     * Returns true only when the chosen channel exists and its wa call returns true. Relay mode
     * sends on messageChannel, otherwise p2pMessageChannel; createChannels creates both only for a
     * publisher.
     */
    public boolean sendData(ByteBuffer data, boolean binary) {
        boolean ret = false;
        if(RtcPeerConnection.getConfig(this.peer).relay) {
            if(this.messageChannel != null) {
                DataChannel$Buffer buff = new DataChannel$Buffer(data, binary);
                ret = this.messageChannel.wa(buff);
                Logging.d("brtc_peerConnection", "DataChannelInner, sendData:" + data
                        .toString() + ", ret:" + ret);
                return ret;
            }
        } else if(this.p2pMessageChannel != null) {
            DataChannel$Buffer buff = new DataChannel$Buffer(data, binary);
            ret = this.p2pMessageChannel.wa(buff);
            Logging.d("brtc_peerConnection", "DataChannelInner, sendData:" + data
                    .toString() + ", ret:" + ret);
            return ret;
        }

        // Reached when the channel for the current mode is null; with relay on, a null
        // messageChannel does not fall back to p2pMessageChannel.
        return false;
    }

    /**
     * Passes one ICE state and session id to every listener; IceStateTask calls this when relay is
     * on.
     */
    public void notifyIceConnectState(PeerConnection$IceConnectionState state, BigInteger sessionID) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            DataChannelListener listener = (DataChannelListener)iterator.next();
            listener.onIceConnectState(state, sessionID);
        }

    }

    /**
     * A listener already in the set is ignored. In relay mode a new listener at once gets onOpen
     * for all nine channel fields, each tagged with a fixed number from 1 to 9, including fields
     * still null for this side, e.g. on a subscriber the six publisher fields arrive as null.
     */
    public void addListener(DataChannelListener listener) {
        if(!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            Logging.d("brtc_peerConnection", "DataChannelInner, addListener:" + listener);
            if(listener != null && RtcPeerConnection.getConfig(this.peer).relay) {
                listener.onOpen(this.p2pMessageChannel, 1);
                listener.onOpen(this.messageChannel, 2);
                listener.onOpen(this.unreliableChannel, 3);
                listener.onOpen(this.publisherSignalChannel, 5);
                listener.onOpen(this.p2pEventChannel, 6);
                listener.onOpen(this.broadcastEventChannel, 4);
                listener.onOpen(this.subscriberSignalChannel, 7);
                listener.onOpen(this.subscriberUnreliableChannel, 8);
                listener.onOpen(this.subscriberBroadcastChannel, 9);
            }
        }

    }

    /**
     * Binds a caller-supplied channel to this manager's listeners through a
     * DataChannelRelayObserver, which delivers messages the same way DataChannelObserver does.
     */
    public void registerObserver(DataChannel channel) {
        channel.wa(new DataChannelRelayObserver(this, channel));
    }
}

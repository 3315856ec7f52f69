package com.baidu.rtc.model;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.rtc.JanusTransaction;
import com.baidu.rtc.JanusTransaction.SuccessCallback;
import com.baidu.rtc.RtcPeerConnection;
import com.baidu.rtc.base.log.Logger;
import com.baidu.rtc.base.util.MessageDecompressor;
import com.baidu.rtc.listener.DataChannelListener;
import com.baidu.rtc.model.BrtcModel.TrackInfo;
import com.baidu.rtc.model.Constants.RtcRoomUserInfo;
import com.baidu.rtc.model.DataChannelSignal.Callback.PublisherInfo;
import com.baidu.rtc.model.DataChannelSignal.Callback.StreamEntry;
import com.baidu.rtc.model.DataChannelSignal.Callback.StreamItem;
import com.baidu.rtc.model.DataChannelSignal.Callback.UserMessage;
import com.baidu.rtc.model.DataChannelSignal.Callback.UserStreamState;
import com.baidu.rtc.model.config.RtcConfig.LocalMediaSource;
import com.baidu.rtc.model.config.RtcConfig.RoomConfig;
import com.webrtc.BRTCSetting;
import com.webrtc.DataChannel;
import com.webrtc.Logging;
import com.webrtc.PeerConnection.IceConnectionState;
import com.webrtc.rain;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataChannelSignal implements DataChannelListener {
    /**
     * Values of the top-level "type" field: onMessage dispatches on the incoming ones, and the
     * senders stamp the CLIENT_* ones on outgoing JSON.
     */
    public static final String CLIENT_SIGNAL = "BRTC_CLIENT_SIGNAL";
    public static final String SERVER_SIGNAL = "BRTC_SERVER_SIGNAL";
    public static final String CLIENT_MESSAGE = "BRTC_CLIENT_MESSAGE";
    public static final String SERVER_P2P_EVENT = "BRTC_SERVER_P2P_EVENT";
    public static final String CLIENT_P2P_EVENT = "BRTC_CLIENT_P2P_EVENT";
    public static final String CLIENT_P2P_MESSAGE = "BRTC_CLIENT_P2P_MESSAGE";
    public static final String SERVER_BROADCAST_EVENT = "BRTC_SERVER_BROADCAST_EVENT";
    public static final String CLIENT_BROADCAST_EVENT = "BRTC_CLIENT_BROADCAST_EVENT";
    public static final String CLIENT_UNRELIABLE_MESSAGE = "BRTC_CLIENT_UNRELIABLE_MESSAGE";

    public static final String LOG_TAG = "brtc_DataChannel";

    /**
     * Receives room, stream and message notifications; most call sites null-check it, but the
     * published/unpublished server events and onRemotePublisherList call it directly, so it must
     * be set before those events can arrive.
     */
    public Callback callback;
    /**
     * Read for userId, userName, roomId, mode, the subscribeVideo/subscribeAudio switches,
     * maxSubscribeUsers, autoSubscribe and dataChannelHeaderMode, with no null check anywhere.
     */
    public RoomConfig roomConfig;
    public Handler handler;                // 内部Handler线程
    public boolean destroyed;              // 标明当前对象已经销毁
    /**
     * Holds the local SDP that updateLocalStreamState parses; while it is null that method returns
     * false and sends nothing.
     */
    public LocalMediaSource localSource;
    /**
     * TrackInfo list that manualSubscribeStreams searches for a mediaType 1 track whose mid
     * matches the chosen video mid, so that track's video transport can be cleared by ssrc; it may
     * stay null, which skips that search.
     */
    public ArrayList localStreams;

    /**
     * transactionId to JanusTransaction; each request-style sender inserts its entry before
     * sending, and dealClientSignal removes it when the reply with the same id comes in, whether
     * or not it has a callback.
     */
    public ConcurrentHashMap transactions;                    // 内部事务ID map
    /**
     * Keys are channel ids from onOpen; senders use fixed ids: 1 for P2P messages, 2 for broadcast
     * events and reliable messages, 3 for unreliable messages, 4 for stream-state broadcasts and
     * shutdownChannel, 5 for pause_resume and local configure, and 7 for update_streams,
     * unsubscribe and remote configure.
     */
    public ConcurrentHashMap dataChannels;              // datachannel type => dataChannel
    /**
     * Keys are subscriber-connection mids reserved by findAllocMediaTrackMid and values are remote
     * user ids as Long; a mid present here counts as taken, and onUserLeave frees it. audioMids
     * follows the same rules for audio tracks.
     */
    public ConcurrentHashMap videoMids;                // mid => feedId
    public ConcurrentHashMap audioMids;                // mid => feedId
    /**
     * Entries come from joined, publishers and published server events and are removed on leave;
     * subscribeRemoteUser and canSubscribeMore read from it.
     */
    public StreamRegistry streamRegistry;                        // 保存server发下来的uid => entry信息    非本地
    /**
     * Keyed by buildTaskKey (feedId_type), so at most one task is queued per user and media type,
     * and the first task queued for a key is the one kept.
     */
    public ConcurrentHashMap pendingSubscribeTasks;              // 等待ICE连接完成的订阅任务

    /**
     * Both handle ids start at 0; onIceConnectState compares incoming handles against them, and
     * publisherHandleId is the handle_id sent with update_streams, unsubscribe and remote
     * configure requests.
     */
    public BigInteger publisherHandleId;
    public BigInteger subscriberHandleId;
    /**
     * Stored by onConnection; subscriberConnection's audioTracks and videoTracks maps are the pool
     * of mids that subscriptions allocate from and count against.
     */
    public RtcPeerConnection publisherConnection;
    public RtcPeerConnection subscriberConnection;
    /**
     * Only publisherIceState gates subscription work: CONNECTED or COMPLETED lets subscribes run
     * now, and any other state queues them.
     */
    public IceConnectionState publisherIceState;
    public IceConnectionState subscriberIceState;

    public DataChannelSignal(Callback callback, RoomConfig roomConfig, Handler handler) {
        this.transactions = new ConcurrentHashMap();
        this.dataChannels = new ConcurrentHashMap();
        this.publisherHandleId = BigInteger.valueOf(0);
        this.subscriberHandleId = BigInteger.valueOf(0);
        publisherConnection = null;
        subscriberConnection = null;
        localSource = null;
        videoMids = new ConcurrentHashMap();
        audioMids = new ConcurrentHashMap();
        this.streamRegistry = new StreamRegistry();
        this.pendingSubscribeTasks = new ConcurrentHashMap();
        // Both ICE states start NEW, so any subscribe attempted before the publisher's ICE
        // connects is queued instead of sent.
        this.subscriberIceState = this.publisherIceState = IceConnectionState.NEW;
        this.destroyed = false;

        this.callback = callback;
        this.roomConfig = roomConfig;
        this.handler = handler;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onConnection(RtcPeerConnection conection) {
        if (RtcPeerConnection.DEFAULT_MIN_BITRATE.longValue() == conection.sessionId.longValue()) {
            publisherConnection = conection;
            logDebug("onConnection, publisher handleId:" + conection.sessionId +
                    ", con:" + conection);
        } else if (RtcPeerConnection.DEFAULT_MAX_BITRATE.longValue() == conection.sessionId.longValue()) {
            subscriberConnection = conection;
            logDebug("onConnection, subscriber handleId:" + conection.sessionId +
                    ", con:" + conection);
        }
    }

    @Override
    public void onIceConnectState(IceConnectionState state, BigInteger handleId) {
        // The lock is held while the tasks run; Java monitors are reentrant, so a task that calls
        // back into a synchronized method of this object on the same thread does not block.
        synchronized (this) {
            logDebug("onIceConnectState state: " + state + ", handleId:" + handleId);
            if (handleId.longValue() != this.subscriberHandleId.longValue()) {
                if (handleId.longValue() == this.publisherHandleId.longValue()) {
                    this.publisherIceState = state;
                }

                // for subscriber, when publisher ice finished, exec subscribe task!
                if (this.publisherIceState == IceConnectionState.CONNECTED ||
                        this.publisherIceState == IceConnectionState.COMPLETED) {

                    Iterator itor = pendingSubscribeTasks.entrySet().iterator();
                    while (itor.hasNext()) {
                        Map.Entry entry = (Map.Entry)itor.next();
                        String key = (String) entry.getKey();
                        Runnable task = (Runnable) entry.getValue();

                        logDebug("onIceConnectState continue auto subscribe task: " + key);
                        // Each task runs synchronously, inside the lock and in the middle of the
                        // iteration.
                        task.run();
                    }
                    // Clearing after the loop means each task queued before the flush runs once
                    // and is not run again on the next state change.
                    pendingSubscribeTasks.clear();
                }
            } else {
                this.subscriberIceState = state;
            }
        }
    }

    @Override
    public void onMessage(ByteBuffer buffer, BigInteger handleId) {
        Charset charset = Charset.defaultCharset();
        String msg = charset.decode(buffer).toString();

        logDebug("onMessage, handlId:" + handleId + ", msg:" + msg);

        try {
            // Parse errors and exceptions thrown by handlers, including NullPointerException from
            // a missing array, land in the catch below, so one bad message does not stop later
            // ones.
            JSONObject jobj = new JSONObject(msg);

            String type = jobj.optString("type");
            if (CLIENT_SIGNAL.equals(type)) {
                dealClientSignal(jobj);
            } else if (SERVER_P2P_EVENT.equals(type)) {
                dealServerP2PEvent(jobj, handleId);
            } else if (SERVER_BROADCAST_EVENT.equals(type)) {
                dealServerBroadcastEvent(jobj);
            } else if (CLIENT_BROADCAST_EVENT.equals(type)) {
                dealClientBroadcastEvent(jobj);
            } else if (CLIENT_P2P_EVENT.equals(type)) {
                dealClientP2PEvent(jobj);
            } else if (CLIENT_MESSAGE.equals(type)) {
                // The two booleans are isVideo and reliable: the two room-wide types pass isVideo
                // true and the P2P type passes false, matching how sendCustomMessage chooses the
                // type when sending.
                dispatchUserMessage(jobj, true, true);
            } else if (CLIENT_UNRELIABLE_MESSAGE.equals(type)) {
                dispatchUserMessage(jobj, true, false);
            } else if (CLIENT_P2P_MESSAGE.equals(type)) {
                dispatchUserMessage(jobj, false, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(DataChannel dataChannel, int channelId) {
        if (dataChannel != null && !dataChannels.containsKey(channelId)) {
            dataChannels.put(channelId, dataChannel);

            logDebug("onOpen, type:" + channelId +
                    ", dc:" + dataChannel +
                    ", channels:" + dataChannels.size());
        }
    }


    /**
     * Sends a two-byte binary frame, first byte 0 and second byte 10, on channel 4 without going
     * through encodeMessage; returns false if channel 4 has not opened, otherwise the result of
     * DataChannel.send.
     */
    public boolean shutdownChannel() {
        DataChannel dc = (DataChannel) dataChannels.get(4);
        if (dc == null) {
            logDebug("shutdownChannel, but dc = null");
            return false;
        }
        byte[] byteArray = new byte[2];
        byteArray[1] = 10;
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);

        DataChannel.Buffer channelBuffer = new DataChannel.Buffer(buffer, true);
        return dc.send(channelBuffer);
    }

    // 发送本地流状态的广播
    public void sendUserStreamState(UserStreamState state) {
        // Uses the state's uid and name rather than roomConfig's, so it can describe any user;
        // each item carries its mid, sending flag and type name. The event goes on channel 4 with
        // no transaction, so no reply is tracked.
        try {
            JSONObject jobj = new JSONObject();
            JSONObject data = new JSONObject();

            jobj.put("type", CLIENT_BROADCAST_EVENT);
            data.put("event", "userstreamstate");
            data.put("userId", state.uid);
            data.put("nickname", state.name);
            data.put("roomId", roomConfig.roomId);

            JSONArray jarray = new JSONArray();
            // Unchecked cast: state.items must hold only StreamItem objects, or the loop throws
            // ClassCastException, which the catch below swallows so nothing is sent.
            for (StreamItem item : (ArrayList<StreamItem>) state.items) {
                JSONObject jitem = new JSONObject();
                jitem.put("mid", item.mid);
                jitem.put("sending", item.sending);
                jitem.put("type", mediaTypeName(item.type));

                jarray.put(jitem);
            }
            data.put("streams", jarray);

            jobj.put("data", data);

            this.sendMessage(jobj.toString(), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before updateLocalStreamState can do anything.
     */
    public void setLocalSource(LocalMediaSource source) {
        this.localSource = source;
    }

    public void sendBroadcastEvent(String event) {
        // Announces any event name as the local user taken from roomConfig, on channel 2; a
        // receiver's dealClientBroadcastEvent acts only on joined, leaved, published, unpublished,
        // userstreamstate and usermessage.
        try {
            JSONObject jobj = new JSONObject();
            JSONObject data = new JSONObject();

            jobj.put("type", CLIENT_BROADCAST_EVENT);

            data.put("event", event);
            data.put("userId", roomConfig.userId);
            data.put("nickname", roomConfig.userName);
            data.put("roomId", roomConfig.roomId);

            jobj.put("data", data);

            this.sendMessage(jobj.toString(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLocalStreams(ArrayList streams) {
        this.localStreams = streams;
    }

    /**
     * A uid of 0 makes a room-wide message (isVideo true), sent reliable or unreliable according
     * to control; any other uid is sent point-to-point on channel 1 with "to" set, and on that
     * path the reliable flag is not read. Example: uid 0 with control false goes out as
     * CLIENT_UNRELIABLE_MESSAGE on channel 3.
     */
    public void sendUserMessage(String msg, long uid, boolean control) {
        // 转发到server
        UserMessage message = new UserMessage();
        message.isVideo = ((uid == 0) ? true : false);
        message.fromUid = this.roomConfig.userId;
        message.message = msg;
        message.uid = uid;
        message.reliable = control;
        this.sendCustomMessage(message);
    }

    // 当前房间状态控制 ------------------------------------------------------------------------------

    public boolean updateLocalStreamState(boolean sending, String type) {
        // Returns false only when no local source is set; otherwise it always sends a pause_resume
        // request, even one with an empty stream list, and returns true.
        if (this.localSource == null) {
            return false;
        }

        ArrayList items = new ArrayList();

        // Items for every parsed track are built with the same sending flag and merged set to
        // "client".
        ArrayList mediaInfos = BrtcModel.parseStreamInfo(localSource.sdp);
        for (TrackInfo info : (ArrayList<TrackInfo>) mediaInfos) {
            StreamItem item = buildLocalStreamInfo(info, sending);

            // Tracks with mediaType 3 never go into the request.
            if (info.mediaType == 3) {
                continue;
            }

            // An empty or null type selects every remaining track; otherwise only tracks whose
            // mediaTypeName equals it are sent, so "video" sends just the video mids.
            if (TextUtils.isEmpty(type)) {
                items.add(item);
            } else {
                if (info.mediaTypeName().equals(type)) {
                    items.add(item);
                }
            }
        }

        // Sent with subscriberHandleId, unlike the subscribe requests, which use
        // publisherHandleId; the returned transaction has no callback, so its reply only removes
        // it from the map.
        sendPauseResumeRequest(this.subscriberHandleId.longValue(), items);

        return true;
    }

    /**
     * Looks in audioMids for "audio" and in videoMids for "video"; an empty or other type returns
     * false. mid must be non-null whenever the chosen map has entries.
     */
    public boolean hasMid(String mid, String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        if (toMediaTypeCode(type) == 4) {
            for (Map.Entry entry : (Set<Map.Entry>) audioMids.entrySet()) {
                if (mid.equals(entry.getKey())) {
                    return true;
                }
            }
        }
        if (toMediaTypeCode(type) == 2) {
            for (Map.Entry entry : (Set<Map.Entry>) videoMids.entrySet()) {
                if (mid.equals(entry.getKey())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An empty type means every local track that updateLocalStreamState does not skip.
     */
    public boolean updateAllLocalStreams(boolean sending) {
        return this.updateLocalStreamState(sending, "");
    }

    /**
     * Needs a registry entry for fromId. It builds a filtered copy that holds video items only
     * when receiveVideo is set and audio items only when receiveAudio is set, drops data and
     * unknown types, and hands the copy to manualSubscribeStreams. It returns true once that call
     * is made, even if the filtered list is empty or manualSubscribeStreams queues or skips it.
     */
    public boolean subscribeRemoteUser(long fromId, boolean receiveVideo, boolean receiveAudio) {
        if (streamRegistry.isEmpty()) {
            return false;
        }
        if (!streamRegistry.containsStream(fromId)) {
            return false;
        }

        StreamEntry fromEntry = (StreamEntry) streamRegistry.getStream(fromId);
        if (null != fromEntry) {
            ArrayList listItem = new ArrayList();
            for (StreamItem item : (ArrayList<StreamItem>) fromEntry.items) {
                logDebug("subscribeRemoteUser, type: " + mediaTypeName(item.type) +
                        ", mid:" + item.mid);

                if (item.type == 2 && receiveVideo == true) {
                    listItem.add(item);
                } else if (item.type == 4 && receiveAudio == true) {
                    listItem.add(item);
                }
            }

            // A fresh entry is used so the registry's own item list is never modified.
            StreamEntry entry = new StreamEntry();
            entry.items = listItem;
            entry.uid = fromId;
            entry.name = fromEntry.name;

            manualSubscribeStreams(entry);
            logDebug("subscribeRemoteUser, hasVideo:" + receiveVideo +
                    ", hasAudio:" + receiveAudio +
                    ", list:" + listItem.size());

            return true;
        }
        return false;
    }

    /**
     * Turns one user's feeds into configure items, with receive taken from hasVideo for video
     * feeds and from hasAudio for audio feeds; other feed types are ignored. A null list, or one
     * with no audio or video feeds, returns before anything is sent. Example: one video and one
     * audio feed with hasVideo true and hasAudio false send two items, video receive true and
     * audio receive false, on channel 7 under publisherHandleId.
     */
    public boolean setRemotePlayState(long userId, CopyOnWriteArrayList feeds, boolean hasAudio, boolean hasVideo) {
        logDebug("setRemotePlayState, uid:" + userId +
                ", hasAudio:" + hasAudio +
                ", hasVideo:" + hasVideo);

        ArrayList items = new ArrayList();
        if (feeds == null) {
            return false;
        }
        for (FeedInfo feed : (CopyOnWriteArrayList<FeedInfo>) feeds) {
            if (toMediaTypeCode(feed.type) == 2) {
                StreamItem item = new StreamItem();
                item.type = 2;
                item.mid = feed.mid;
                item.receive = hasVideo;

                items.add(item);
            }
            if (toMediaTypeCode(feed.type) == 4) {
                StreamItem item = new StreamItem();
                item.type = 4;
                item.mid = feed.mid;
                item.receive = hasAudio;

                items.add(item);
            }
        }
        if (items.size() == 0) {
            logDebug("setRemotePlayState not found stream info, " + userId);
            return false;
        }

        // PauseResumeCallback runs when the reply carrying this transaction id arrives.
        JanusTransaction transaction = new JanusTransaction();
        transaction.successCallback = new PauseResumeCallback(this);
        sendConfigureStreams(transaction, publisherHandleId.longValue(), items);

        return false;
    }

    /**
     * Reserves the first subscriber track mid, in the track map's iteration order, that is not
     * already taken, records mid to id, and returns the mid. Returns "" when every track is taken
     * or mediaType is neither 2 nor 4. Example: audioTracks holds mids a and b and audioMids
     * already holds a, so b is returned and audioMids gains b mapped to id. Requires
     * subscriberConnection to be set.
     */
    private String findAllocMediaTrackMid(long id, int mediaType) {
        String allocMid = "";
        // Locked so two subscribes cannot reserve the same mid; the reservation is made before any
        // server reply exists.
        synchronized (this) {
            if (mediaType == 4) {
                // 相减差集查找未用mid，分配给本音频
                for (Map.Entry entry : (Set<Map.Entry>) subscriberConnection.audioTracks.entrySet()) {
                    // 找到没用的audio track audio mid(音频)
                    if (!audioMids.containsKey(entry.getKey())) {
                        allocMid = (String) entry.getKey();
                        audioMids.put(entry.getKey(), id);

                        logDebug("findAllocMediaTrackMid, audio feedId:" + id +
                                ", mid:" + (String) entry.getKey());
                        break;
                    }
                }
                if (TextUtils.isEmpty(allocMid)) {
                    Logging.w(LOG_TAG, "findAllocMediaTrackMid, failed:" + id +
                            ", audioTracks:" + subscriberConnection.audioTracks +
                            ",used:" + audioMids);
                }
            } else if (mediaType == 2) {
                // 找到没用的video track(视频)
                for (Map.Entry entry : (Set<Map.Entry>) subscriberConnection.videoTracks.entrySet()) {
                    if (!videoMids.containsKey(entry.getKey())) {
                        allocMid = (String) entry.getKey();
                        videoMids.put(entry.getKey(), id);

                        logDebug("findAllocMediaTrackMid, video feedId:" + id +
                                ", mid:" + (String) entry.getKey());
                        break;
                    }
                }
                if (TextUtils.isEmpty(allocMid)) {
                    Logging.w(LOG_TAG, "findAllocMediaTrackMid, failed:" + id +
                            ", videoTracks:" + subscriberConnection.videoTracks +
                            ",used:" + videoMids);
                }
            }

            return allocMid;
        }
    }

    /**
     * Sends an unsubscribe request for the feeds' mids on publisherHandleId, and
     * SubscribeCallback2, built with uid and the feeds, runs on the reply. Returns false only for
     * an empty list.
     */
    public boolean subscribeStreams(long uid, ArrayList feeds) {
        if (feeds.isEmpty()) {
            return false;
        }

        ArrayList items = new ArrayList();
        for (FeedInfo feed : (ArrayList<FeedInfo>) feeds) {
            StreamItem subItem = new StreamItem();
            // Unknown type strings become -1, which mediaTypeName turns into an empty type in the
            // request.
            subItem.type = toMediaTypeCode(feed.type);
            subItem.mid = feed.mid;
            items.add(subItem);
        }

        JanusTransaction transaction = new JanusTransaction();
        transaction.successCallback = new SubscribeCallback2(this, uid, feeds);
        sendUnsubscribe(transaction, publisherHandleId.longValue(), items);

        return true;
    }

    /**
     * Reverse lookup of the user id that holds a reserved mid; returns 0 when the mid is not found
     * or the type is empty or neither audio nor video.
     */
    public long getFeedIdByMid(String mid, String mediaType) {
        if (TextUtils.isEmpty(mediaType)) {
            return 0;
        }

        if (toMediaTypeCode(mediaType) == 4) {
            for (Map.Entry entry : (Set<Map.Entry>) audioMids.entrySet()) {
                if (mid.equals(entry.getKey())) {
                    return (Long) entry.getValue();
                }
            }
        }
        if (toMediaTypeCode(mediaType) == 2) {
            for (Map.Entry entry : (Set<Map.Entry>) videoMids.entrySet()) {
                if (mid.equals(entry.getKey())) {
                    return (Long) entry.getValue();
                }
            }
        }

        return 0;
    }

    /**
     * Builds an update_streams request with action add for each item of each entry, with handle_id
     * set to the uid argument. codec comes from item.separator, pt from item.payloadType and
     * feed_mid from item.sdp. The transaction has no callback, so its reply is only removed from
     * the map.
     */
    public void sendAddStreams(long uid, ArrayList feeds) {
        try {
            JanusTransaction transaction = new JanusTransaction();
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();

            json.put("type", CLIENT_SIGNAL);
            json.put("id", this.roomConfig.userId);

            data.put("request", "update_streams");
            data.put("transaction", transaction.transactionId);
            data.put("handle_id", uid);

            JSONArray jfeeds = new JSONArray();

            for (StreamEntry feed : (ArrayList<StreamEntry>) feeds) {
                JSONObject mFeed = new JSONObject();
                mFeed.put("id", feed.uid);

                JSONArray mStreams = new JSONArray();
                for (StreamItem item : (ArrayList<StreamItem>) feed.items) {
                    JSONObject mStream = new JSONObject();
                    mStream.put("mid", item.mid);
                    mStream.put("action", "add");
                    mStream.put("type", mediaTypeName(item.type));
                    mStream.put("codec", item.separator);
                    mStream.put("ssrc", item.ssrc);
                    mStream.put("pt", item.payloadType);
                    mStream.put("feed_id", feed.uid);
                    mStream.put("feed_mid", item.sdp);

                    mStreams.put(mStream);
                }
                mFeed.put("streams", mStreams);
                jfeeds.put(mFeed);
            }

            data.put("feeds", jfeeds);
            json.put("data", data);

            // Stored before sending so that a reply arriving at once still finds its transaction.
            this.transactions.put(transaction.transactionId, transaction);
            this.sendMessage(json.toString(), 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same update_streams request as sendAddStreams but with action switch and the
     * item's mediaIndex as mindex; the caller's transaction carries the callback that handles the
     * reply.
     */
    private void sendSwitchStreams(JanusTransaction transaction, long id, ArrayList feeds) {
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray jfeeds = new JSONArray();

            json.put("type", CLIENT_SIGNAL);
            json.put("id", this.roomConfig.userId);

            data.put("request", "update_streams");
            data.put("transaction", transaction.transactionId);
            data.put("handle_id", id);

            for (StreamEntry feed : (ArrayList<StreamEntry>) feeds) {
                JSONObject mFeed = new JSONObject();
                mFeed.put("id", feed.uid);

                JSONArray mStreams = new JSONArray();
                for (StreamItem item : (ArrayList<StreamItem>) feed.items) {
                    JSONObject mStream = new JSONObject();
                    mStream.put("mid", item.mid);
                    mStream.put("action", "switch");
                    mStream.put("type", mediaTypeName(item.type));
                    mStream.put("mindex", item.mediaIndex);
                    mStream.put("feed_id", feed.uid);
                    mStream.put("feed_mid", item.sdp);

                    mStreams.put(mStream);
                }
                mFeed.put("streams", mStreams);
                jfeeds.put(mFeed);
            }

            data.put("feeds", jfeeds);
            json.put("data", data);

            // Registered before sendMessage; if the send returns false, for example because
            // channel 7 is not open, the entry stays in the map with no reply to remove it.
            this.transactions.put(transaction.transactionId, transaction);
            this.sendMessage(json.toString(), 7);

            logDebug("subscribeStream,  msg:" + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists each item's mid and type name under streams; unlike the update_streams requests, it
     * carries no top-level id field.
     */
    private void sendUnsubscribe(JanusTransaction transaction, long id, ArrayList items) {
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray mids = new JSONArray();

            json.put("type", CLIENT_SIGNAL);

            data.put("request", "unsubscribe");
            data.put("transaction", transaction.transactionId);
            data.put("handle_id", id);

            for (int index = 0; index < items.size(); index++) {
                StreamItem item = (StreamItem) items.get(index);
                JSONObject objItem = new JSONObject();
                objItem.put("mid", item.mid);
                objItem.put("type", mediaTypeName(item.type));

                mids.put(objItem);
            }

            data.put("streams", mids);
            json.put("data", data);

            this.transactions.put(transaction.transactionId, transaction);
            this.sendMessage(json.toString(), 7);

            logDebug("ubSubscribeStream,  msg:" + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pause is the inverse of item.sending, so sending false gives pause true, and method comes
     * from item.merged, which buildLocalStreamInfo sets to "client". Sent on channel 5. Returns
     * the transaction, without a callback, even if building or sending fails.
     */
    private JanusTransaction sendPauseResumeRequest(long handleId, ArrayList streams) {
        JanusTransaction transaction = new JanusTransaction();

        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray jarray = new JSONArray();

            json.put("type", CLIENT_SIGNAL);

            data.put("request", "pause_resume");
            data.put("transaction", transaction.transactionId);
            data.put("handle_id", handleId);

            for (StreamItem item : (ArrayList<StreamItem>) streams) {
                JSONObject stream = new JSONObject();
                stream.put("type", mediaTypeName(item.type));
                stream.put("mid", item.mid);

                stream.put("pause", !item.sending);
                stream.put("method", item.merged);

                jarray.put(stream);
            }

            data.put("streams", jarray);
            json.put("data", data);

            this.transactions.put(transaction.transactionId, transaction);
            this.sendMessage(json.toString(), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transaction;
    }

    /**
     * Serialises each item through StreamItem.toJson into a configure request on channel 5; the
     * transaction has no callback.
     */
    private void sendLocalStreamConfigure(long handleId, ArrayList streams) {
        try {
            JanusTransaction transaction = new JanusTransaction();
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray jarray = new JSONArray();

            json.put("type", CLIENT_SIGNAL);

            data.put("request", "configure");
            data.put("transaction", transaction.transactionId);
            data.put("handle_id", handleId);

            for (StreamItem item : (ArrayList<StreamItem>) streams) {
                jarray.put(item.toJson());
            }

            data.put("streams", jarray);
            json.put("data", data);

            this.transactions.put(transaction.transactionId, transaction);
            this.sendMessage(json.toString(), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a configure request on channel 7 carrying only mid, receive and type for each item;
     * the transaction passed in supplies the reply callback.
     */
    private void sendConfigureStreams(JanusTransaction transaction, long id, ArrayList items) {
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray jarray = new JSONArray();

            json.put("type", CLIENT_SIGNAL);

            data.put("request", "configure");
            data.put("transaction", transaction.transactionId);
            data.put("handle_id", id);

            for (StreamItem item : (ArrayList<StreamItem>) items) {
                JSONObject stream = new JSONObject();
                stream.put("mid", item.mid);
                stream.put("receive", item.receive);
                stream.put("type", mediaTypeName(item.type));

                jarray.put(stream);
            }

            data.put("streams", jarray);
            json.put("data", data);

            this.transactions.put(transaction.transactionId, transaction);
            this.sendMessage(json.toString(), 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down in a fixed order. It first destroys the video transport when rain.wa() is true,
     * printing any Throwable so teardown continues. It then clears queued tasks, the registry,
     * transactions and the channel map, and finally sets the flag that makes postToHandler drop
     * new work. The mid maps and connection references are left as they are.
     */
    public void destroy() {
        try {
            if (rain.wa()) {
                BRTCSetting.destroyVideoTransport();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        pendingSubscribeTasks.clear();
        streamRegistry.clear();
        this.transactions.clear();
        this.dataChannels.clear();
        this.destroyed = true;

        logDebug("DataChannelSignal destroy!");
    }

    /**************************
     广播上报 分发处理  server broadcast event
     **/
    private void dealServerBroadcastEvent(JSONObject jobj) {
        // Handles the server room events publishers, published, leaved, joined and unpublished;
        // any other event is ignored.
        if (null == jobj) {
            return;
        }

        JSONObject data = null;
        // With compressed true, data is a string that MessageDecompressor turns back into JSON
        // text; an empty result ends handling, and a parse failure leaves data null, which the
        // check below catches. Without the flag, data is read as a plain object.
        boolean isCompressed = jobj.optBoolean("compressed", false);
        if (isCompressed) {
            String zipData = jobj.optString("data", "");
            if (!TextUtils.isEmpty(zipData)) {
                String plain = MessageDecompressor.decompress(zipData);
                if (TextUtils.isEmpty(plain)) {
                    Logging.w(LOG_TAG, "dealServerBroadcastEvent result = null");
                    return;
                } else {
                    try {
                        data = new JSONObject(plain);
                        Logging.d(LOG_TAG, "dealServerBroadcastEvent un-compressed ok" +
                                ", zip_len:" + zipData.length() + " plain_len:" + plain.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            data = jobj.optJSONObject("data");
        }

        if (null == data) {
            Logging.w(LOG_TAG, "dealServerBroadcastEvent JSONObject data = null!");
            return;
        }

        String event = data.optString("event");
        // publishers carries the full list, each entry with userId, display, attribute,
        // publish_mode and a streams array; a missing publishers or streams array throws
        // NullPointerException, which onMessage catches, and the rest of the event is dropped.
        if ("publishers".equals(event)) {
            ArrayList alist = new ArrayList();

            JSONArray publishers = data.optJSONArray("publishers");
            for (int i = 0; i < publishers.length(); i++) {
                StreamEntry entry = new StreamEntry();

                JSONObject publisher = publishers.optJSONObject(i);
                entry.uid = publisher.optLong("userId");
                entry.name = publisher.optString("display");
                entry.mid = publisher.optString("attribute");
                // publish_mode becomes a flags code through parsePublishMode, for example av
                // becomes 6.
                entry.flags = parsePublishMode(publisher.optString("publish_mode"));

                JSONArray streams = publisher.optJSONArray("streams");
                for (int index = 0; index < streams.length(); index++) {
                    JSONObject object = streams.optJSONObject(index);

                    StreamItem item = new StreamItem();
                    item.mid = object.optString("mid");
                    item.type = toMediaTypeCode(object.optString("type"));
                    item.connected = object.optBoolean("connected");
                    entry.items.add(item);
                }

                alist.add(entry);
            }

            onPublisherList(alist);
        } else if ("published".equals(event)) {
            StreamEntry entry = new StreamEntry();
            StreamItem item = new StreamItem();
            entry.uid = data.optLong("publisher");
            entry.name = data.optString("display");
            item.mid = data.optString("mid");
            item.type = toMediaTypeCode(data.optString("type"));
            item.connected = true;
            entry.items.add(item);

            onRemotePublisherList(entry);

            ArrayList feeds = new ArrayList();
            feeds.add(parseFeedInfo(data));
            callback.onPublished(feeds);
        } else if ("leaved".equals(event)) {
            long uid = data.optLong("publisher");
            long handleId = data.optLong("handleId");
            onUserLeave(uid, data.optString("display"));
        } else if ("joined".equals(event)) {
            long uid = data.optLong("publisher");
            long handleId = data.optLong("handleId");
            StreamEntry entry = new StreamEntry();
            entry.uid = uid;
            entry.name = data.optString("display");
            entry.flags = parsePublishMode(data.optString("publish_mode"));

            JSONArray streams = data.optJSONArray("streams");
            for (int index = 0; index < streams.length(); index++) {
                JSONObject stream = streams.optJSONObject(index);
                StreamItem item = new StreamItem();
                item.mid = stream.optString("mid");
                item.type = toMediaTypeCode(stream.optString("type"));

                entry.items.add(item);
            }
            streamRegistry.mergeStream(entry);

            if (null != callback) {
                RtcRoomUserInfo info = new RtcRoomUserInfo();
                info.attribute = "";
                info.userId = uid;
                info.userName = data.optString("display");
                callback.onUserJoinedRoom(info);
            }
        } else if ("unpublished".equals(event)) {
            ArrayList feeds = new ArrayList();
            feeds.add(parseFeedInfo(data));
            callback.onUnpublished(feeds);
        }
    }

    /**
     * Missing keys fall back to optLong's 0 and optString's "", and connected is always true, so
     * the result is never null.
     */
    public static FeedInfo parseFeedInfo(JSONObject data) {
        FeedInfo feed = new FeedInfo();
        try {
            feed.feedId = BigInteger.valueOf(data.optLong("publisher"));
            feed.display = data.optString("display");
            feed.mid = data.optString("mid");
            feed.type = data.optString("type");
            feed.extra = "";
            feed.connected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return feed;
    }

    // 处理请求的应答，回调对应事务
    private void dealClientSignal(JSONObject jobj) {
        if (null == jobj) {
            return;
        }

        if (null == jobj.optJSONObject("data")) {
            return;
        }

        try {
            JSONObject data = jobj.optJSONObject("data");
            String type = data.optString("type");
            String transactionId = data.optString("transaction");
            long handleId = data.optLong("handleId");

            JSONArray streams = data.optJSONArray("streams");
            for (int index = 0; index < streams.length(); index++) {
                JSONObject stream = streams.optJSONObject(index);
                String mid = stream.optString("mid");
                String action = "";
                if ("update_streams".equals(type)) {
                    action = stream.optString("action");
                }
                boolean success = stream.optBoolean("success");
            }

            // The success callback receives the whole message, not just data. The transaction is
            // removed whether or not a callback was set, so each reply is handled once, and a
            // second reply with the same id is only logged.
            if (transactions.containsKey(transactionId)) {
                JanusTransaction transaction = (JanusTransaction) transactions.get(transactionId);
                if (transaction != null) {
                    SuccessCallback successCallback = transaction.successCallback;
                    if (successCallback != null) {
                        successCallback.success(jobj);
                    }
                }
                transactions.remove(transactionId);
            } else {
                logDebug("dealClientSignal, transcation not found!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles events sent by other clients, with userId and nickname inside data. joined,
     * published and unpublished only log; leaved frees the user's mids and registry entry;
     * userstreamstate reaches the app; and usermessage is dispatched as a reliable room-wide
     * message.
     */
    private void dealClientBroadcastEvent(JSONObject jobj) {
        if (null == jobj) {
            return;
        }

        if (null == jobj.optJSONObject("data")) {
            return;
        }

        String event = jobj.optJSONObject("data").optString("event");
        JSONObject data = jobj.optJSONObject("data");

        PublisherInfo user = new PublisherInfo();
        user.uid = data.optLong("userId");
        user.name = data.optString("nickname");

        if ("joined".equals(event)) {
            onUserJoin(user.uid, user.name);
        } else if ("leaved".equals(event)) {
            onUserLeave(user.uid, user.name);
        } else if ("published".equals(event)) {
            JSONArray jArray = data.optJSONArray("streams");
            for (int index = 0; index < jArray.length(); index++) {
                StreamItem item = new StreamItem();
                JSONObject object = jArray.optJSONObject(index);

                item.mid = object.optString("mid");
                item.type = toMediaTypeCode(object.optString("type"));
                item.sending = object.optBoolean("sending");

                user.items.add(item);
            }

            onPublished(user.uid, user.name, user.items);
        } else if ("unpublished".equals(event)) {
            onUnPublished(user.uid, user.name);
        } else if ("userstreamstate".equals(event)) {
            // attribute is read into state.mid, and each stream supplies its mid, type code and
            // sending flag.
            UserStreamState state = new UserStreamState();
            state.uid = data.optLong("userId");
            state.name = data.optString("nickname");
            state.mid = data.optString("attribute");

            JSONArray jStreams = data.optJSONArray("streams");
            for (int index = 0; index < jStreams.length(); index++) {
                StreamItem item = new StreamItem();
                JSONObject object = jStreams.optJSONObject(index);

                item.mid = object.optString("mid");
                item.type = toMediaTypeCode(object.optString("type"));
                item.sending = object.optBoolean("sending");

                state.items.add(item);
            }

            if (null != callback) {
                callback.onUserBroadcastState(state);
            }
        } else if ("usermessage".equals(event)) { // 用户自定义消息
            dispatchUserMessage(jobj, true, true);
        }
    }

    /**
     * Handles server events meant for this client only, routed by data.event: brtcup, media,
     * slowlink, feedInfo and shutdown.
     */
    private void dealServerP2PEvent(JSONObject jobj, BigInteger handleId) {
        if (null == jobj) {
            return;
        }

        if (null == jobj.optJSONObject("data")) {
            return;
        }

        String event = jobj.optJSONObject("data").optString("event");
        JSONObject data = jobj.optJSONObject("data");

        if ("brtcup".equals(event)) {
            long handle = data.optLong("handleId");
            String clientUdpIp = data.optString("clientUdpIp");

            if (null != callback) {
                callback.onWebrtcUp(handle, clientUdpIp);
            }
        } else if ("media".equals(event)) {
            String mid = data.optString("mid");
            long handle = data.optLong("handleId");
            String mediaType = data.optString("type");
            boolean receiving = false;
            // receiving is preferred; a message with only sending uses that value, and one with
            // neither reports false.
            if (data.has("receiving")) {
                receiving = data.optBoolean("receiving");
            } else if (data.has("sending")) {
                receiving = data.optBoolean("sending");
            }

            // 从来源媒体流中获取feedId
            long uid = getFeedIdByMid(mid, mediaType);
            // uid is 0 when the mid was never reserved by a subscribe.
            if (null != callback) {
                callback.onMediaState(handle, uid, mid, mediaType, receiving);
            }
        } else if ("slowlink".equals(event)) {
            long handle = data.optLong("handleId");
            boolean isUplink = data.optBoolean("uplink");
            String mid = data.optString("mid");
            String mediaType = data.optString("type");
            // lostCount is the nacks value, or 0 when it is absent.
            int lostCount = data.optInt("nacks");

            if (null != callback) {
                callback.onSlowLink(mid, mediaType, lostCount, isUplink, handle);
            }
        } else if ("feedInfo".equals(event)) {
            long handle = data.optLong("handleId");
            long uid = data.optLong("feedId");

            // feedInfo drives subscription only in mode 1; onRemotePublishStreamAuto returns at
            // once in every other mode.
            onRemotePublishStreamAuto(
                    data.optString("mid"),
                    data.optString("type"),
                    data.optString("feedMid"),
                    uid,
                    handle);
        } else if ("shutdown".equals(event)) {
            if (null != callback) {
                // shutdown is reported as error code 504, together with the raw data object.
                callback.onError(504, data);
            }
        }
    }

    /**
     * Only usermessage is acted on, delivered as a reliable point-to-point message (isVideo
     * false).
     */
    private void dealClientP2PEvent(JSONObject jobj) {
        if (null == jobj) {
            return;
        }

        if (null == jobj.optJSONObject("data")) {
            return;
        }

        String event = jobj.optJSONObject("data").optString("event");
        if ("usermessage".equals(event)) { // 用户自定义消息
            dispatchUserMessage(jobj, false, true);
        }
    }

    /**
     * Serves mode 1, the mode its log text calls AUTO. mid comes straight from the feedInfo event
     * and is not reserved in videoMids/audioMids here. Before the publisher's ICE is up, the call
     * is queued as an AutoSubscribeTask under feedId_type, for example user 1001 with video gives
     * key 1001_video, and a later call for the same key keeps the first task.
     */
    private void onRemotePublishStreamAuto(String mid, String mediaType, String feedMid,
                                           long id, long handleId) {
        if (roomConfig.mode != 1) {
            logDebug("onRemotePublishStreamAuto, mode != AUTO");
            return;
        }

        if (publisherIceState != IceConnectionState.CONNECTED &&
                publisherIceState != IceConnectionState.COMPLETED) {
            String key = buildTaskKey(id, mediaType);
            if (!pendingSubscribeTasks.containsKey(key)) {

                logDebug("mSubscribeTask, add New Task:" + id + ",key:" + key);
                pendingSubscribeTasks.put(key, new AutoSubscribeTask(this, mid, mediaType, feedMid, id, handleId));
            }

            logDebug("onRemotePublishStreamAuto ice not finish!, feedId:" + id + ", mid:" + mid);
            return;
        }

        // A video or audio mid must already exist in the subscriber's track map, or nothing is
        // reported; types other than audio and video pass both checks.
        if (toMediaTypeCode(mediaType) == 2 &&
                subscriberConnection.videoTracks.containsKey(mid) == false) {
            logDebug("onRemotePublishStreamAuto, mid:" + mid + ", videoTracks not contain!");
            return;
        }
        if (toMediaTypeCode(mediaType) == 4 &&
                subscriberConnection.audioTracks.containsKey(mid) == false) {
            logDebug("onRemotePublishStreamAuto, mid:" + mid + ", audioTracks not contain!");
            return;
        }
        logDebug("[dc] onRemotePublishStreamAuto, feedId:" + id + ", handleId:" + handleId);

        // 通知应用侧当前媒体流信息
        FeedInfo feed = new FeedInfo();
        feed.connected = true;

        // Builds the BigInteger from the decimal text of id, which gives the same value as
        // BigInteger.valueOf(id).
        feed.feedId = new BigInteger("" + id);
        feed.mid = mid;
        feed.type = mediaType;
        feed.extra = "";

        if (null != callback) {
            ArrayList arrayList = new ArrayList(Arrays.asList(feed));
            callback.onSubscribeStream(arrayList);
        }

        // Render and audio work go to the handler thread, and postToHandler drops them once the
        // object is destroyed.
        if (2 == toMediaTypeCode(mediaType)) {
            postToHandler(new RemoteRenderTask(this, mid));
        } else if (4 == toMediaTypeCode(mediaType)) {
            postToHandler(new RemoteAudioTask(this, mid));
        }
    }

    private void onUserJoin(long uid, String name) {
        logDebug("[dc] onUserJoin, uid:" + uid +
                ",name:" + name);
    }

    private void onUserLeave(long uid, String name) {
        // 用户离开删除相关的mid
        synchronized (this) {
            logDebug("[dc] onUserLeave, uid:" + uid +
                    ",name:" + name +
                    ",audioTrack size:" + audioMids.size() +
                    ", videoTrack size:" + videoMids.size());

            // remove audio
            Collection audioValue = audioMids.values();
            // Removing through the values view drops a mapping whose value equals uid (boxed to
            // Long), at most one per map per call, which returns that mid to the pool
            // findAllocMediaTrackMid allocates from.
            audioValue.remove(uid);
            // remove video
            Collection videoValue = videoMids.values();
            videoValue.remove(uid);

            if (null != callback) {
                // onPublisherLeave receives publisherHandleId, not a handle taken from the event.
                callback.onPublisherLeave(uid, publisherHandleId.longValue());
            }

            // The registry entry is removed last, after the callback and still inside the lock.
            streamRegistry.removeStream(uid);
        }
    }

    private void onUnPublished(long uid, String name) {
        logDebug("[dc] onUnPublished, uid:" + uid +
                ",name:" + name);
    }

    private void onPublished(long uid, String name, ArrayList streams) {
        logDebug("[dc] onPublished, uid:" + uid +
                ",name:" + name);
    }

    /**
     * from and to are read from the top level of the message and the text from data.message; only
     * the usermessage event is delivered, and a missing data object throws NullPointerException,
     * which is caught here.
     */
    private void dispatchUserMessage(JSONObject jobj, boolean isVideo, boolean reliable) {
        try {
            String event = jobj.optJSONObject("data").optString("event");
            JSONObject data = jobj.optJSONObject("data");

            if ("usermessage".equals(event)) { // 用户自定义消息
                UserMessage user = new UserMessage();
                user.fromUid = jobj.optLong("from");
                user.uid = jobj.optLong("to");
                user.message = data.optString("message");
                user.isVideo = isVideo;
                user.reliable = reliable;

                if (null != callback) {
                    callback.onReceiveUserCustomMessage(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listed publisher is first reported as joined. In mode 1 the loop stops there for each
     * entry, so neither the registry nor subscriptions change; otherwise entries that have streams
     * are merged into the registry and, when autoSubscribe is set, subscribed. An empty list or a
     * null callback returns before any of this.
     */
    private void onPublisherList(ArrayList streams) {
        logDebug("[dc] onPublisherList, list:" + streams.size());
        if (streams.size() == 0 || callback == null) {
            Logging.d(LOG_TAG, "[dc] onPublisherList, list size = 0, mCallback = null, " + callback);
            return;
        }

        for (StreamEntry entry : (ArrayList<StreamEntry>) streams) {
            Logging.d(LOG_TAG, "publisher userId:" + entry.uid +
                    ", attribute:" + entry.mid + ",name:" + entry.name);

            // 通知用户首次加入房间
            RtcRoomUserInfo info = new RtcRoomUserInfo();
            info.attribute = entry.mid;
            info.userId = entry.uid;
            info.userName = entry.name;
            callback.onUserJoinedRoom(info);

            // Mode 1 leaves subscription to the feedInfo events handled by
            // onRemotePublishStreamAuto.
            if (roomConfig.mode == 1) {
                Logging.d(LOG_TAG, "[dc] onPublisherList, dont subscribe!");
                continue;
            }

            if (entry.items.size() == 0) {
                continue;
            }

            streamRegistry.mergeStream(entry);

            if (roomConfig.autoSubscribe) {
                manualSubscribeStreams(entry);
            }
        }
    }

    /**
     * Unlike onPublisherList, this merges the entry into the registry before the mode 1 check, so
     * mode 1 still records it; callback must be non-null.
     */
    private void onRemotePublisherList(StreamEntry entry) {

        Logging.d(LOG_TAG, "[dc] onRemotePublisherList" +
                ", stream.size() = " + entry.items.size());

        RtcRoomUserInfo info = new RtcRoomUserInfo();
        info.attribute = entry.mid;
        info.userId = entry.uid;
        info.userName = entry.name;
        callback.onUserJoinedRoom(info);

        if (entry.items.isEmpty()) {
            return;
        }

        // first is used only in the log below.
        StreamItem first = (StreamItem) entry.items.get(0);

        streamRegistry.mergeStream(entry);

        if (roomConfig.mode == 1) {
            return;
        }
        if (roomConfig.autoSubscribe) {
            manualSubscribeStreams(entry);
        }

        logDebug("[dc] onRemotePublisherList" +
                " userId:" + entry.uid +
                ",mid:" + first.mid +
                ", type:" + first.type);
    }

    // 协议解析操作 -----------------------------------------------------------------------------

    public static int parsePublishMode(String flag) {
        // Codes follow toMediaTypeCode: audio_only 4, video_only 2, data_only 8, and av 6, which
        // is 2|4; unknown or null gives 0. canSubscribeMore counts only users whose flags are
        // exactly 4 or 2.
        if ("av".equals(flag)) {
            return 6;
        } else if ("audio_only".equals(flag)) {
            return 4;
        } else if ("video_only".equals(flag)) {
            return 2;
        } else if ("data_only".equals(flag)) {
            return 8;
        }

        return 0;
    }

    public static int toMediaTypeCode(String mediaType) {
        // null or unknown names give -1, which mediaTypeName maps to "" and which no audio or
        // video branch matches.
        if ("audio".equals(mediaType)) {
            return 4;
        } else if ("video".equals(mediaType)) {
            return 2;
        } else if ("data".equals(mediaType)) {
            return 8;
        }

        return -1;
    }

    public static int mediaTypeCode(String mediaType) {
        return toMediaTypeCode(mediaType);
    }

    public static String mediaTypeName(int mtype) {
        // Inverse of toMediaTypeCode; any other code, including -1 and 6, returns "".
        if (mtype == 4) {
            return "audio";
        } else if (mtype == 2) {
            return "video";
        } else if (mtype == 8) {
            return "data";
        }

        return "";
    }

    public static String mediaTypeString(int mtype) {
        return DataChannelSignal.mediaTypeName(mtype);
    }

    public static String buildTaskKey(Long feedId, String mediaType) {
        // Key for pendingSubscribeTasks, for example 1001 with audio gives 1001_audio; a null
        // feedId is written as null.
        return feedId + "_" + mediaType;
    }

    /**
     * Subscribes the local client to one entry's streams unless mode is 1. It queues the work
     * until the publisher's ICE is up, then reserves a free subscriber mid for each acceptable
     * stream and sends one switch request for the whole entry. SubscribeCallback reports the feeds
     * and the chosen video and audio items when the reply arrives.
     */
    private void manualSubscribeStreams(StreamEntry entry) {
        synchronized (this) {
            // 本机为自动订阅模式
            if (roomConfig.mode == 1) {
                return;
            }

            // ICE 未完成时先缓存订阅任务
            if (publisherIceState != IceConnectionState.CONNECTED &&
                    publisherIceState != IceConnectionState.COMPLETED) {
                // Each media type gets its own key, but every queued task holds the whole entry;
                // keys that are already queued are left alone.
                for (StreamItem item : ((ArrayList<StreamItem>) entry.items)) {
                    String key = buildTaskKey(entry.uid, DataChannelSignal.mediaTypeName(item.type));
                    if (!pendingSubscribeTasks.containsKey(key)) {
                        logDebug("mSubscribeTask, add New Task:" + entry.uid + ", mid:" + item.mid);
                        pendingSubscribeTasks.put(key, new StreamListUpdateTask(this, entry));
                    }
                }

                logDebug("manualSubscribeStreams ice not finish!, feedId:" + entry.uid);
                return;
            }

            StreamItem video = null;
            StreamItem audio = null;

            // list always holds exactly one entry, sub, which gains a uid and items only when a
            // stream passes every check.
            ArrayList list = new ArrayList();
            StreamEntry sub = new StreamEntry();
            list.add(sub);

            ArrayList subscriberList = new ArrayList();
            for (StreamItem item : ((ArrayList<StreamItem>) entry.items)) {
                int type = item.type;

                Logging.d(LOG_TAG, "SubscribeStreams stream " +
                        "type:" + mediaTypeName(item.type) +
                        ", mid:" + item.mid +
                        ", connected:" + item.connected);

                // 避免错误流介入
                if (type == 8) {
                    continue;
                }

                // Streams are checked in this order: data streams are always skipped; video and
                // audio are skipped by the roomConfig switches; audio is skipped in mode 3; a type
                // this user already holds a mid for is skipped; then capacity is checked by
                // canSubscribeMore; then a mid is allocated.
                if (!roomConfig.subscribeVideo && (type == 2)) {
                    logDebug("skip video stream");
                    continue;
                }
                if (!roomConfig.subscribeAudio && (type == 4)) {
                    logDebug("skip audio stream");
                    continue;
                }
                if (roomConfig.mode == 3 && type == 4) {
                    logDebug("skip audio stream, by meeting mode!");
                    continue;
                }
                if (checkStreamExist(entry.uid, type)) {
                    Logging.w(LOG_TAG, "checkStreamExist already subscribe! ");
                    continue;
                }
                if (!canSubscribeMore(entry.uid, type)) {
                    Logging.w(LOG_TAG, "checkSubscribeMore cannot subscribe" +
                            ", id:" + entry.uid + ", type:" + type);
                    continue;
                }

                // Reserves the mid now, so later checks in this loop and later calls see it as
                // taken.
                String mid = findAllocMediaTrackMid(entry.uid, type);
                if (TextUtils.isEmpty(mid)) {
                    Logging.w(LOG_TAG, "findAllocMediaTrackMid failed (subscribeMid = empty) ");
                    continue;
                }

                StreamItem sub_item = new StreamItem(type, mid, item.mid, 0);
                sub.uid = entry.uid;
                sub.items.add(sub_item);

                // checkStreamExist sees the mid just reserved for this uid, so at most one video
                // and one audio item get through per call.
                if (sub_item.type == 2) {
                    video = sub_item;
                } else if (sub_item.type == 4) {
                    audio = sub_item;
                }

                // 订阅成功后通知应用侧的媒体流信息
                FeedInfo feed = new FeedInfo();
                feed.connected = item.connected;

                feed.feedId = BigInteger.valueOf(entry.uid);
                feed.mid = sub_item.mid;
                feed.type = mediaTypeName(sub_item.type);
                feed.extra = "";
                feed.display = entry.name;

                subscriberList.add(feed);
            }

            // list.size() is always 1, so this effectively tests whether any stream passed the
            // checks.
            if (list.size() > 0 && sub.items.size() > 0) {
                // Before switching, the local video track (mediaType 1) whose mid equals the
                // chosen video mid has its video transport cleared by ssrc; only the first match
                // is cleared.
                if (null != video && null != localStreams &&
                        !TextUtils.isEmpty(video.mid)) {
                    Iterator itor = localStreams.iterator();
                    while (itor.hasNext()) {
                        TrackInfo info = (TrackInfo) itor.next();
                        if (info.mediaType == 1 &&
                                info.mid.equals(video.mid)) {

                            logDebug("clearVideoTransport, ssrc:" + info.ssrc);
                            BRTCSetting.clearVideoTransport(info.ssrc);
                            break;
                        }
                    }
                }

                JanusTransaction transaction = new JanusTransaction();
                transaction.successCallback = new SubscribeCallback(this, subscriberList, video, audio);
                // Sent on publisherHandleId over channel 7; the reserved mids are already recorded
                // while the reply is still pending.
                sendSwitchStreams(transaction, publisherHandleId.longValue(), list);
            } else {
                logDebug("manualSubscribeStreams list size = 0!");
            }
        }
    }

    /**
     * 检测该用户的音频/视频流是否已订阅
     */
    private boolean checkStreamExist(long uid, int mediaType) {
        synchronized (this) {
            // Scans values rather than keys: returns true if any reserved mid of that type is
            // mapped to uid; types other than 2 and 4 always give false.
            if (mediaType == 4) {
                Iterator iter = audioMids.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();

                    // audio mid(音频)
                    if (uid == (Long) entry.getValue()) {
                        logDebug("checkStreamExist audio mid already exist!");
                        return true;
                    }
                }
            } else if (mediaType == 2) {
                Iterator iter = videoMids.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // video(视频)
                    if (uid == (Long) entry.getValue()) {
                        logDebug("checkStreamExist video mid already exist!");
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Modes 1 and 3 are never limited. Otherwise a type needs a free subscriber track of that
     * kind, counted as tracks minus reserved mids, and maxSubscribeUsers is applied to the
     * distinct user ids that hold any mid. Example: 3 audio tracks with 1 reserved leave
     * remainAudio at 2; with 2 distinct users and a limit of 4, 2 + 1 <= 4, so audio is allowed.
     */
    private boolean canSubscribeMore(long uid, int mediaType) {
        synchronized (this) {
            if (roomConfig.mode == 1 ||
                    roomConfig.mode == 3) {
                return true;
            }

            ArrayList videos = new ArrayList(videoMids.values());
            ArrayList audios = new ArrayList(audioMids.values());

            // 远端用户混合去重
            HashSet remoteUsers = new HashSet();
            int remainAudio = subscriberConnection.audioTracks.size() - audioMids.size();
            int remainVideo = subscriberConnection.videoTracks.size() - videoMids.size();

            // A user holding both an audio and a video mid counts once in remoteUsers.
            remoteUsers.addAll(videos);
            remoteUsers.addAll(audios);

            int remoteAudios = 0;
            int remoteVideos = 0;

            Iterator iterator = remoteUsers.iterator();
            while (iterator.hasNext()) {
                Long id = (Long) iterator.next();
                // Every id here must have a registry entry; users whose flags are exactly 4 or 2
                // are counted, and av users, whose flags are 6, are not.
                StreamEntry entry = streamRegistry.getStream(id);
                if (entry.flags == 4) {
                    remoteAudios++;
                } else if (entry.flags == 2) {
                    remoteVideos++;
                }
            }

            if (mediaType == 4) {
                // 剩余音频mid分配支持

                if (remainAudio <= 0) {
                    return false;
                }

                // 当前订阅音视频用户数不超过阈值 可继续订阅
                if (remoteUsers.size() + 1 <= roomConfig.maxSubscribeUsers) {
                    return true;
                }
                // 用户数大于阈值，先进入音视频用户，后进入纯音频用户情况
                else if (remoteUsers.size() >= roomConfig.maxSubscribeUsers) {
                    // At or over the limit with no single-kind users, only a user who already
                    // holds a mid may add another stream; with a limit of 2 and users 5 and 6
                    // holding mids, user 6 is allowed and user 7 is rejected.
                    if (remoteAudios == remoteVideos && remoteVideos == 0) {
                        iterator = remoteUsers.iterator();
                        while (iterator.hasNext()) {
                            Long id = (Long) iterator.next();
                            if (id == uid) {
                                return true;
                            }
                        }
                        return false;
                    } else if (remoteVideos + remoteAudios + roomConfig.maxSubscribeUsers >= remoteUsers.size()) {
                        return true;
                    }
                }

                return false;

            } else if (mediaType == 2) {
                // 剩余视频mid分配支持
                if (remainVideo == 0) {
                    // The video branch applies the same user limit as the audio branch above.
                    return false;
                }

                // 当前订阅音视频用户数不超过阈值 可继续订阅
                if (remoteUsers.size() + 1 <= roomConfig.maxSubscribeUsers) {
                    return true;
                }
                // 用户数大于阈值，先进入音视频用户，后进入纯音频用户情况
                else if (remoteUsers.size() >= roomConfig.maxSubscribeUsers) {
                    if (remoteAudios == remoteVideos && remoteVideos == 0) {
                        iterator = remoteUsers.iterator();
                        while (iterator.hasNext()) {
                            Long id = (Long) iterator.next();
                            if (id == uid) {
                                return true;
                            }
                        }
                        return false;
                    } else if (remoteVideos + remoteAudios + roomConfig.maxSubscribeUsers >= remoteUsers.size()) {
                        return true;
                    }
                }

                return false;

            } else if (mediaType == 8) {
                // Data streams are always allowed here, although manualSubscribeStreams skips them
                // before asking.
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the type and channel from the flags: room-wide reliable is CLIENT_MESSAGE on channel
     * 2, room-wide unreliable is CLIENT_UNRELIABLE_MESSAGE on channel 3, and anything else is
     * CLIENT_P2P_MESSAGE with "to" on channel 1. from is always taken from the message, and no
     * transaction is stored.
     */
    private void sendCustomMessage(UserMessage msg) {
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();

            int type;
            if (msg.isVideo) {
                if (msg.reliable) {
                    json.put("type", CLIENT_MESSAGE);
                    type = 2;
                } else {
                    json.put("type", CLIENT_UNRELIABLE_MESSAGE);
                    type = 3;
                }
            } else {
                json.put("type", CLIENT_P2P_MESSAGE);
                json.put("to", msg.uid);
                type = 1;
            }
            json.put("from", msg.fromUid);

            data.put("event", "usermessage");
            data.put("message", msg.message);

            json.put("data", data);

            this.sendMessage(json.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without sending when the channel id has no open channel or msg is null or
     * empty; otherwise returns DataChannel.send's result for the encoded bytes, framed with the
     * same Buffer flag that shutdownChannel uses.
     */
    public boolean sendMessage(String msg, int type) {
        logDebug("sendMessage msg:" + msg + ", type:" + type);
        if (!dataChannels.containsKey(type)) {
            logDebug("sendMessage, but not found dataChannel, type:" + type +
                    ", size:" + dataChannels.size() +
                    ", msg:" + msg);
            return false;
        }

        DataChannel dc = (DataChannel) dataChannels.get(type);
        if (dc == null) {
            logDebug("sendMessage, but dc = null");
            return false;
        }
        if (TextUtils.isEmpty(msg)) {
            logDebug("sendMessage msg = null");
            return false;
        }

        ByteBuffer buffer = encodeMessage(msg, type);
        return dc.send(new DataChannel.Buffer(buffer, true));
    }

    // 开启头字节时，消息前加2字节头，第二字节按通道类型标记
    private ByteBuffer encodeMessage(String msg, int type) {
        // With header mode on, byte 0 stays 0 and byte 1 comes from the channel id: 1 gives 9, 2
        // and 4 give 1, 3 gives 8, 6 gives 3, and 5, 7, 8 and 9 give 5; any other id leaves it 0.
        // Example: "hi" on channel 5 gives the bytes 0, 5 followed by the two text bytes.
        if (roomConfig.dataChannelHeaderMode > 0) {
            byte[] byteArray = new byte[msg.getBytes().length + 2];
            if (type == 1) {
                byteArray[1] = 9;
            } else if (type == 2) {
                byteArray[1] = 1;
            } else if (type == 3) {
                byteArray[1] = 8;
            } else if (type == 4) {
                byteArray[1] = 1;
            } else if (type == 5) {
                byteArray[1] = 5;
            } else if (type == 6) {
                byteArray[1] = 3;
            } else if (type == 7) {
                byteArray[1] = 5;
            } else if (type == 8) {
                byteArray[1] = 5;
            } else if (type == 9) {
                byteArray[1] = 5;
            }
            // getBytes is called for both sizing and copying with the same default charset, so the
            // lengths match.
            System.arraycopy(msg.getBytes(), 0, byteArray, 2, msg.getBytes().length);
            return ByteBuffer.wrap(byteArray);
        }
        return ByteBuffer.wrap(msg.getBytes());
    }

    /**
     * These static helpers return the live fields, not copies, so callers read and change the same
     * maps and state as this object.
     */
    public static ConcurrentHashMap getVideoMids(DataChannelSignal dataChannelSignal) {
        return dataChannelSignal.videoMids;
    }

    public static ConcurrentHashMap getAudioMids(DataChannelSignal dataChannelSignal) {
        return dataChannelSignal.audioMids;
    }

    public static Callback getCallback(DataChannelSignal dataChannelSignal) {
        return dataChannelSignal.callback;
    }

    public static RtcPeerConnection getSubscriberConnection(DataChannelSignal dataChannelSignal) {
        return dataChannelSignal.subscriberConnection;
    }

    public static boolean isSignalDestroyed(DataChannelSignal dataChannelSignal) {
        return dataChannelSignal.destroyed;
    }

    /**
     * Lets other classes run the private subscribe and auto-subscribe paths, and post to the
     * handler, through a given instance.
     */
    public static void manualSubscribe(DataChannelSignal dataChannelSignal, StreamEntry streamEntry) {
        dataChannelSignal.manualSubscribeStreams(streamEntry);
    }

    public static void postToHandler(DataChannelSignal dataChannelSignal, Runnable runnable) {
        dataChannelSignal.postToHandler(runnable);
    }

    public static void remotePublishStreamAuto(DataChannelSignal dataChannelSignal, String mid, String mediaType,
                                               String feedMid, long id, long handleId) {
        dataChannelSignal.onRemotePublishStreamAuto(mid, mediaType, feedMid, id, handleId);
    }

    /**
     * Silently drops work after destroy or when no Handler was given; otherwise the runnable runs
     * later on that Handler's thread.
     */
    private void postToHandler(Runnable runnable) {
        if (this.destroyed) {
            return;
        }

        Handler handler = this.handler;
        if (null != handler) {
            handler.post(runnable);
        }
    }

    /**
     * Logs only when Logger.isLogEnabled() returns true.
     */
    public static void logDebug(String debug) {
        if (Logger.isLogEnabled()) {
            Logging.d(LOG_TAG, debug);
        }
    }

    /**
     * Copies the mid, sets merged to "client" and sets the type code from the track's type name,
     * which gives -1 for names other than audio, video or data; receive and the other fields keep
     * their defaults.
     */
    public static StreamItem buildLocalStreamInfo(TrackInfo ti, boolean sending) {
        StreamItem item = new StreamItem();
        item.mid = ti.mid;
        item.sending = sending;
        item.merged = "client";
        item.type = toMediaTypeCode(ti.mediaTypeName());

        return item;
    }
}

/*
 * Runs the client side of a JSON signaling protocol for a video room over a socket, and turns
 * replies and events into SignalChannelDelegate callbacks. Most requests register a
 * JanusTransaction in transactions under its id. handleSocketMessage then routes each incoming
 * message by its "janus" field, either to completeTransaction or to an event handler. The handlers
 * keep shared per-feed maps: publisherStreams holds what each remote feed offers, feedStreams what
 * is subscribed, and feedHandles and roomUsers track handles and users. Subscribe and unsubscribe
 * requests wait on pendingSubscribe and requestQueue until a "started" event releases the next
 * one. With roomConfig.useDataChannel, processPruneSignal and DataChannelSignal take over.
 */
package com.baidu.rtc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.rtc.base.log.Logger;
import com.baidu.rtc.base.util.AppContextHolder;
import com.baidu.rtc.base.util.MessageDecompressor;
import com.baidu.rtc.base.util.NetworkStateReceiver;
import com.baidu.rtc.base.util.NetworkUtils;
import com.baidu.rtc.config.Constraints;
import com.baidu.rtc.listener.DataChannelListener;
import com.baidu.rtc.listener.SignalChannelDelegate;
import com.baidu.rtc.logreport.LogEvent;
import com.baidu.rtc.logreport.LogReporter;
import com.baidu.rtc.logreport.LogReporter2;
import com.baidu.rtc.model.BrtcModel;
import com.baidu.rtc.model.Constants;
import com.baidu.rtc.model.DataChannelSignal;
import com.baidu.rtc.model.FeedInfo;
import com.baidu.rtc.model.RequestQueue;
import com.baidu.rtc.model.session.RoomSession;
import com.baidu.rtc.model.session.RoomSession.LocalMediaSource;
import com.baidu.rtc.model.session.RoomSession.RoomConfig;
import com.baidu.rtc.model.room.RoomSnapshot;
import com.webrtc.Logging;
import com.webrtc.SessionDescription;

import signaling.DcsTtsTask;
import signaling.SocketClient;
import signaling.WebSocketClient;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * connectWebSocket must run before any send can reach the server. sessionId is filled from a
 * setuped or brtc_joined reply and is passed into every handle and session request built here.
 * Delayed work, such as the 436 retry and the task posted by release, goes through a Handler on
 * the main looper.
 */
public class JanusClient {
    public static final int SIGNAL_CODE_3000 = 3000;
    public static final int SIGNAL_CODE_3001 = 3001;
    public static final int keepAliveInterval = 1001;
    public static final String LOG_TAG = "brtc_network";
    public SignalChannelDelegate signalDelegate;
    public SocketClient socketClient;
    public BigInteger sessionId;
    public NetworkStateReceiver networkReceiver;
    /**
     * Maps a transaction id to the JanusTransaction whose success, error or event callbacks run
     * when a message with that "transaction" value arrives. completeTransaction and
     * handlePluginError remove an entry once it is handled, so a second reply with the same id
     * finds nothing.
     */
    public ConcurrentHashMap transactions;
    /**
     * Maps a handle id to the JanusHandle created when a publisher or subscriber setup reply
     * arrives. handleSocketMessage resolves a message's "sender" here and passes a message from an
     * unknown sender to handlePluginError.
     */
    public ConcurrentHashMap handles;
    /**
     * Maps a remote feed id to the subscriber JanusHandle that carries its streams.
     * setRemotePlayState and the leave and unpublish handling look feeds up here, and a feed with
     * no entry is treated as not subscribed over a handle.
     */
    public ConcurrentHashMap feedHandles;
    /**
     * Maps a feed id to a CopyOnWriteArrayList of the FeedInfo streams subscribed for it. Entries
     * are matched by mid and may be flagged removed rather than deleted. Every cast in this class
     * assumes the value type is CopyOnWriteArrayList.
     */
    public ConcurrentHashMap feedStreams;
    /**
     * Maps a feed id to an ArrayList of every stream the remote publisher advertises, subscribed
     * or not. The subscribe and unsubscribe helpers pick the streams of the wanted media types
     * from these lists.
     */
    public ConcurrentHashMap publisherStreams;
    /**
     * Holds the feed-to-streams map of the last "subscribe" request. updateFeedStreams reports it
     * through onAddedStreams and then clears it when the subscribed reply comes in.
     */
    public ConcurrentHashMap pendingStreams;
    /**
     * Set when the first subscription in signal-channel mode starts creating the subscriber
     * handle, so later subscriptions reuse that handle instead of sending another setup.
     */
    public boolean multistreamSubscribed;
    public BigInteger subscriberHandleId;
    public BigInteger publisherHandleId;
    /**
     * requestQueue holds subscribe and unsubscribe tasks that arrived while pendingSubscribe was
     * set. runNextRequest pops one of them after a started event, so a new request waits while an
     * earlier one is pending.
     */
    public RequestQueue requestQueue;
    public boolean pendingSubscribe;
    /**
     * Known room users keyed by user id as a BigInteger. Filled from user events, updated by
     * internal recvdata attribute messages, and read by getUserName and getRoomUserInfos.
     */
    public ConcurrentHashMap<BigInteger, Constants.RtcRoomUserInfo> roomUsers;
    /**
     * When true, both setup requests ask for partial SDP. partialSdp, if non-empty, is merged into
     * the local answer by Sdp.patch in subscriberCreateAnswer. subscriberSdp keeps the remote SDP
     * from the subscriber setup reply.
     */
    public boolean partialSdpEnabled;
    public String partialSdp;
    public String subscriberSdp;
    public DataChannelSignal.Callback signalCallback;
    public NetworkStateReceiver.NetworkCallback networkCallback;
    /**
     * Keepalive bookkeeping: sentCount grows with each keepalive actually sent, and ackCount is
     * compared against it. sendKeepAlive stops sending and reports an IO channel error once
     * sentCount exceeds ackCount by more than two.
     */
    public long ackCount;
    public long sentCount;
    /**
     * Volatile, so a value written by another thread is visible when requestUserList returns it
     * after its timed wait.
     */
    public volatile Constants.UserList userList;
    /**
     * Runnable handed to brtcModel.startKeepTimer as the repeated keepalive action; it is created
     * once and holds a reference to this client.
     */
    public Runnable pendingTask;
    /**
     * Bound to the main looper. It runs the 436 retry and the task posted by release, and it is
     * also handed to DataChannelSignal.
     */
    public Handler handler;
    public RoomConfig roomConfig;
    public BrtcModel brtcModel;
    public DataChannelSignal dataChannel;

    /**
     * Starts with empty maps and null handle ids, so no handle-addressed request has a target
     * until a setup or join reply fills them. Partial SDP is on by default. BrtcModel and
     * DataChannelSignal are both built from the config passed in.
     */
    public JanusClient(RoomConfig config) {
        transactions = new ConcurrentHashMap();
        handles = new ConcurrentHashMap();
        feedHandles = new ConcurrentHashMap();
        feedStreams = new ConcurrentHashMap();
        publisherStreams = new ConcurrentHashMap();
        pendingStreams = new ConcurrentHashMap();
        multistreamSubscribed = false;
        subscriberHandleId = null;
        publisherHandleId = null;
        requestQueue = new RequestQueue();
        pendingSubscribe = false;
        roomUsers = new ConcurrentHashMap();
        partialSdpEnabled = true;
        partialSdp = "";
        subscriberSdp = "";
        signalCallback = new DataChannelCallback(this);
        networkCallback = new NetworkStateCallback(this);
        ackCount = 0L;
        sentCount = 0L;
        userList = null;
        pendingTask = new PendingTask(this);
        handler = new Handler(Looper.getMainLooper());
        roomConfig = config;
        brtcModel = new BrtcModel(config);
        dataChannel = new DataChannelSignal(signalCallback, config, handler);
    }

    /**
     * Zeroes both keepalive counters so the ack-gap check in sendKeepAlive starts fresh, then
     * stops the model's keep timer. Called on a timeout message and from release.
     */
    private void resetKeepAliveCounters() {
        ackCount = 0;
        sentCount = 0;
        brtcModel.stopKeepTimer();
    }

    /**
     * Starts the model's keep timer, with pendingTask as the repeated action and
     * roomConfig.keepAliveInterval as the period.
     */
    private void startKeepAliveTimer() {
        brtcModel.startKeepTimer(pendingTask, roomConfig.keepAliveInterval);
    }

    /**
     * Builds and sends the publisher "setup" message that opens the session. Unlike
     * subscriberCreateHandle, it carries no session_id and sends the fixed token "no_token". The
     * SetupEventCallback transaction is registered only after the whole body is built. If a JSON
     * step throws earlier, the partial message is still sent, with no transaction id.
     */
    private void sendPublisherSetup() {
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.putOpt("version", "brtc_v2");
            jsonMessage.putOpt("enable_multistream", true);
            jsonMessage.putOpt("janus", "setup");
            JSONObject body = new JSONObject();
            body.putOpt("plugin", "janus.plugin.videoroom");
            body.putOpt("app_id", roomConfig.appId);
            body.putOpt("room_name", roomConfig.roomName);
            body.putOpt("id", roomConfig.userId);
            body.putOpt("display", roomConfig.displayName);
            body.putOpt("token", "no_token");
            body.putOpt("ptype", "publisher");
            body.putOpt("encryptmode", RoomSession.resolveEncryptMode(roomConfig.keyAgreementProto));
            JSONObject clientSessionConfig = new JSONObject();
            clientSessionConfig.putOpt("media_antiweak", true);
            clientSessionConfig.putOpt("signal_antiweak", false);
            clientSessionConfig.putOpt("version", Constraints.sdkVersion());
            JSONObject sessionConfig = new JSONObject();
            sessionConfig.putOpt("userevent", true);
            sessionConfig.putOpt("sessionevent", true);
            // The partialsdp flag is advertised only when partialSdpEnabled is set, and the
            // constructor sets it true.
            if (partialSdpEnabled) {
                sessionConfig.putOpt("partialsdp", true);
            }
            if (!TextUtils.isEmpty(roomConfig.mediaServerIp)) {
                sessionConfig.putOpt("janusIp", roomConfig.mediaServerIp);
            }
            sessionConfig.putOpt("client_config_map", clientSessionConfig);
            body.putOpt("session_config", sessionConfig);
            JSONObject config = new JSONObject();
            config.putOpt("publishers", 1000);
            config.putOpt("is_private", false);
            config.putOpt("videocodec", roomConfig.videoCodec);
            config.putOpt("audiocodec", roomConfig.audioCodec);
            config.putOpt("playoutdelay_ext", true);
            JSONObject rtmpConfig = new JSONObject();
            JSONObject recordingConfig = new JSONObject();
            // Room-level RTMP settings take priority: they are used when the room URL is non-empty
            // and its mode is room transmission. The anchor URL is considered only otherwise, and
            // only when anchorRtmpMode also equals room transmission. If neither holds, no "rtmp"
            // key is written.
            if (!roomConfig.roomRtmpUrl.isEmpty() && roomConfig.roomRtmpMode == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ROOM_TRANSMISSION) {
                rtmpConfig.putOpt("url", roomConfig.roomRtmpUrl);
                if (!roomConfig.roomMixTemplate.isEmpty()) {
                    rtmpConfig.putOpt("mixTemplate", roomConfig.roomMixTemplate);
                }
                config.putOpt("rtmp", rtmpConfig);
            } else if (!roomConfig.anchorRtmpUrl.isEmpty() && roomConfig.anchorRtmpMode == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ROOM_TRANSMISSION) {
                rtmpConfig.putOpt("url", roomConfig.anchorRtmpUrl);
                if (!roomConfig.anchorMixTemplate.isEmpty()) {
                    rtmpConfig.putOpt("mixTemplate", roomConfig.anchorMixTemplate);
                }
                config.putOpt("rtmp", rtmpConfig);
            }
            // recordingConfig is the same object placed under room_config here and under the body
            // below, so both places carry the same rec flag.
            if (roomConfig.enableRecording) {
                recordingConfig.putOpt("rec", roomConfig.enableRecording);
                config.putOpt("recording", recordingConfig);
            }
            JSONObject audioLevelConfig = new JSONObject();
            audioLevelConfig.putOpt("enable", roomConfig.enableAudioLevel);
            audioLevelConfig.putOpt("top_count", roomConfig.audioLevelTopCount);
            config.putOpt("audiolevel_config", audioLevelConfig);
            body.putOpt("room_config", config);
            brtcModel.putLiveConfig(body);

            if (roomConfig.enableRecording) {
                recordingConfig.putOpt("rec", roomConfig.enableRecording);
                body.putOpt("recording", recordingConfig);
            }
            jsonMessage.putOpt("body", body);
            JanusTransaction t = new JanusTransaction();
            t.eventCallback = new SetupEventCallback(this);
            transactions.put(t.transactionId, t);
            jsonMessage.putOpt("transaction", t.transactionId);
        } catch (JSONException json) {
            json.printStackTrace();
        }


        // The send sits outside the try, so it still happens after a JSON failure. sendToSocket
        // silently drops the message if no socket exists yet.
        sendToSocket(jsonMessage);
        LogReporter2.report(LogEvent.WS_SEND_PUBLISHER_SETUP, new Object[]{"publisherJoinRoomMultistream", true, true, partialSdpEnabled, roomConfig.videoCodec, roomConfig.audioCodec, roomConfig.enableAudioLevel, roomConfig.audioLevelTopCount});
    }

    /**
     * Applies a streamevent for one feed. "added" streams are parsed and passed to
     * subscribeStreams, and "removed" streams to unsubscribeStreams, in that order when both are
     * present. A missing or non-numeric "id" makes the BigInteger constructor throw
     * NumberFormatException, which this catch does not cover, so it reaches the caller.
     */
    private void handleStreamEvent(JSONObject streamEvent) {
        BigInteger feedId = new BigInteger(streamEvent.optString("id"));
        String display = streamEvent.optString("display");
        String attribute = streamEvent.optString("attribute");
        try {
            if (streamEvent.has("added")) {
                JSONArray addStreamArray = streamEvent.getJSONArray("added");
                subscribeStreams(updateFeedStreamInfo(feedId, addStreamArray));
            }
            if (streamEvent.has("removed")) {
                JSONArray delStreamArray = streamEvent.getJSONArray("removed");
                unsubscribeStreams(updateFeedStreamInfo(feedId, delStreamArray));
            }
        } catch (JSONException e) {
            Logging.e(LOG_TAG, "onStreamEventMessage error format" + streamEvent.toString());
        }
    }

    /**
     * Parses each array entry into a FeedInfo with BrtcModel.fillFeedInfo and returns a one-entry
     * map from feedId to that list. If an entry is not an object, the loop stops, the error is
     * logged, and the streams parsed so far are still returned. Example: three entries with the
     * second malformed give a list holding one FeedInfo.
     */
    private ConcurrentHashMap updateFeedStreamInfo(BigInteger feedId, JSONArray streamArray) {
        ConcurrentHashMap streams = new ConcurrentHashMap();
        ArrayList feedInfos = new ArrayList();
        try {
            for (int i = 0; i < streamArray.length(); i++) {
                JSONObject stream = streamArray.getJSONObject(i);
                FeedInfo feedInfo = new FeedInfo();
                BrtcModel.fillFeedInfo(feedInfo, stream);
                feedInfos.add(feedInfo);
            }
        } catch (JSONException e) {
            Logging.e(LOG_TAG, "updateFeedStreamInfo error format" + streamArray.toString() + " " + feedId);
        }
        streams.put(feedId, feedInfos);
        return streams;
    }

    /**
     * Merges incoming streams into both publisherStreams and feedStreams, matching by mid, so a
     * repeated mid replaces its old FeedInfo instead of being added twice. For a feed already in
     * feedStreams, onAddedStreams is reported with the whole batch. For a feed seen for the first
     * time, onSubscribeUser and onStreamSubscribed are reported only for the first such feed in
     * the batch, because isFirst is cleared after one use.
     */
    private void addSubscribeStreams(ArrayList<FeedInfo> streams) {
        int isFirst = 1;
        Logging.d(LOG_TAG, "addSubscribeStream add " + streams.size() + ", size:" + feedStreams.size());

        for (FeedInfo stream : streams) {
            if (publisherStreams.containsKey(stream.feedId)) {
                ArrayList<FeedInfo> publisherItems = (ArrayList<FeedInfo>) publisherStreams.get(stream.feedId);
                boolean found = false;
                for (int i = 0; i < publisherItems.size(); i++) {
                    if (publisherItems.get(i).mid.equals(stream.mid)) {
                        publisherItems.set(i, stream);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    publisherItems.add(stream);
                }
            } else {
                ArrayList<FeedInfo> publisherItems = new ArrayList<>();
                publisherItems.add(stream);
                publisherStreams.put(stream.feedId, publisherItems);

            }
            // Unlike the publisher loop above, this loop has no break, so every entry with a
            // matching mid is replaced.
            if (feedStreams.containsKey(stream.feedId)) {
                CopyOnWriteArrayList<FeedInfo> feedStreamItems = (CopyOnWriteArrayList<FeedInfo>) feedStreams.get(stream.feedId);
                boolean found = false;
                for (int i = 0; i < feedStreamItems.size(); i++) {
                    if (feedStreamItems.get(i).mid.equals(stream.mid)) {
                        feedStreamItems.set(i, stream);
                        found = true;
                    }
                }
                if (!found) {
                    feedStreamItems.add(stream);
                }

                if (signalDelegate != null) {
                    Logging.d(LOG_TAG, "addSubscribeStream add " + stream.feedId + ", add stream:" + stream.mediaType);
                    signalDelegate.onAddedStreams(stream.feedId, "", streams);

                }
            } else {
                CopyOnWriteArrayList<FeedInfo> feedStreamItems = new CopyOnWriteArrayList<>();
                feedStreamItems.add(stream);
                feedStreams.put(stream.feedId, feedStreamItems);
                if (isFirst == 1) {
                    ArrayList<FeedInfo> callbackStreams = new ArrayList<>();
                    callbackStreams.add(stream);
                    signalDelegate.onSubscribeUser(subscriberHandleId, stream.feedId);
                    signalDelegate.onStreamSubscribed(stream.feedId, stream.label, callbackStreams);
                    isFirst = 0;
                }

            }
        }
    }

    /**
     * Reports onRemovedStreams once, naming the first stream's feed and passing the whole list. It
     * then flags each matching subscribed stream removed instead of deleting it. When every stream
     * of a feed is flagged, onLeaving is reported with the value 1 and the feed is dropped from
     * both feedStreams and publisherStreams. Example: removing only audio from an audio-and-video
     * feed keeps the feed; removing video later flags the last stream and triggers the leave.
     */
    private void removeSubscribeStreams(ArrayList<FeedInfo> streams) {
        if (streams.size() > 0) {
            FeedInfo feedInfo = streams.get(0);
            if (signalDelegate != null) {
                Logging.d(LOG_TAG, "delSubscribeStream feedId " + feedInfo.feedId + ", stream:" + feedInfo.mediaType);
                signalDelegate.onRemovedStreams(subscriberHandleId, feedInfo.feedId, getUserName(feedInfo.feedId), streams);

            }
        }
        Logging.d(LOG_TAG, "delSubscribeStream del " + streams.size() + ", size:" + feedStreams.size());
        for (FeedInfo stream : streams) {
            if (feedStreams.containsKey(stream.feedId)) {
                boolean found = false;
                CopyOnWriteArrayList<FeedInfo> feedStreamItems = (CopyOnWriteArrayList<FeedInfo>) feedStreams.get(stream.feedId);
                for (int i = 0; i < feedStreamItems.size(); i++) {
                    if (feedStreamItems.get(i).mid.equals(stream.mid)) {
                        feedStreamItems.get(i).removed = true;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    boolean isAllDeleted = true;
                    for (FeedInfo feedStream : feedStreamItems) {
                        if (!feedStream.removed) {
                            isAllDeleted = false;
                            break;
                        }
                    }
                    if (isAllDeleted) {

                        if (signalDelegate != null) {
                            signalDelegate.onLeaving(subscriberHandleId, stream.feedId, 1);
                        }
                        feedStreams.remove(stream.feedId);
                        publisherStreams.remove(stream.feedId);
                        Logging.d(LOG_TAG, "remove feedId:" + stream.feedId);
                    }
                }
            } else {
                Logging.d(LOG_TAG, "delSubscribeStream del " + stream.feedId + ", mid:" + stream.mid + ", type:" + stream.mediaType);
            }
        }
    }

    /**
     * Maps an error reply to room-level callbacks by its numeric code. 505 reports
     * onRoomDisbanded, 504 reports onUserKickOff for this client's own user id, and 401 or 403
     * report onLoginParamsError. Any other code reaches onLoginParamsError only while
     * roomConfig.roomId still holds the constant compared here. Every error object is also sent to
     * LogReporter2.
     */
    private void handleErrorEvent(JSONObject event) {
        String janus = event.optString("janus");

        if ("error".equals(janus)) {
            JSONObject error = event.optJSONObject("error");
            if (error != null) {
                int code = error.optInt("code", 0);
                String reason = error.optString("reason", "");

                if (code == 505) {
                    if (this.signalDelegate != null) {
                        this.signalDelegate.onRoomDisbanded();
                    }
                } else if (code == 504) {
                    if (this.signalDelegate != null) {
                        this.signalDelegate.onUserKickOff(roomConfig.userId);
                    }
                } else if (code == 401) {
                    if (this.signalDelegate != null) {
                        this.signalDelegate.onLoginParamsError(code, reason);
                    }
                } else if (code == 403) {
                    if (this.signalDelegate != null) {
                        this.signalDelegate.onLoginParamsError(code, reason);
                    }
                } else if (roomConfig.roomId == 3134241488L) {
                    if (this.signalDelegate != null) {
                        this.signalDelegate.onLoginParamsError(code, reason);
                    }
                }
                LogReporter2.report(LogEvent.WS_RECV_ERROR_EVENT, new Object[]{"Websocket-error", Integer.valueOf(code), reason});
            }
        }
    }

    public void setSignalDelegate(SignalChannelDelegate value) {
        this.signalDelegate = value;
    }

    /**
     * Entry point for each text frame from the socket. It parses the JSON and first lets
     * processPruneSignal consume it in data channel mode. It then dispatches on "janus": success,
     * error and ack close transactions; timeout resets keepalive and reports an IO error;
     * sessionevent goes to handleSessionEvent; and messages with a "sender" go to that handle. Any
     * Throwable, including parse and number-format errors, is caught and printed, so one bad
     * message does not stop later ones.
     */
    private void handleSocketMessage(String text) {
        if (Logger.isDebugEnabled()) {
            try {
                Logging.d(LOG_TAG, "onMessage[" + text.length() + "]: " + text);
                if (roomConfig != null && roomConfig.roomState == 5) {
                    Logging.d(LOG_TAG, "message skip!");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject message = new JSONObject(text);
            if (processPruneSignal(message)) {
                return;
            }
            String janus = message.optString("janus");
            // An error reply runs the transaction's error callback first, and then
            // handleErrorEvent maps its code. A success or ack runs only the success callback.
            if ("success".equals(janus)) {
                completeTransaction(message, false, true);
            } else if ("error".equals(janus)) {
                completeTransaction(message, true, false);
                if (message.has("error")) {
                    handleErrorEvent(message);
                }
            } else if ("ack".equals(janus)) {
                completeTransaction(message, false, true);
            } else if ("timeout".equals(janus)) {
                Logging.e(LOG_TAG, "KeepAlvie Timeout");
                resetKeepAliveCounters();
                if (roomConfig != null && roomConfig.reportEnabled) {
                    LogReporter.getInstance().reportEvent(LogReporter.ReportEventType.KEEPALIVE_TIMEOUT);
                }
                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onIOChannelError(1, "KeepAlive timeOut");
                }
                LogReporter2.report(LogEvent.WS_RECV_HEART_TIMEOUT, new Object[]{"WebSocket-timeout"});
            } else if ("slowlink".equals(janus)) {
                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onSlowLink(message.optBoolean("uplink"), message.optInt("nacks"));
                }
            } else if ("sessionevent".equals(janus)) {
                handleSessionEvent(message);
            } else if (message.has("sender")) {
                JanusHandle handle = (JanusHandle) handles.get(new BigInteger(message.optString("sender")));
                if (handle == null) {
                    Logging.e(LOG_TAG, "missing handle");
                    handlePluginError(message);
                    return;
                }
                if ("event".equals(janus)) {
                    handlePluginEvent(handle, message);
                } else if ("detached".equals(janus)) {
                    handle.leaveCallback.onLeave(handle);
                } else if ("webrtcup".equals(janus)) {
                    // The client address reported with webrtcup prefers clientUdpIp and falls back
                    // to clientTcpIp when the UDP one is empty.
                    String udpIp = message.optString("clientUdpIp");
                    String clientIp = TextUtils.isEmpty(udpIp) ? message.optString("clientTcpIp") : udpIp;
                    this.signalDelegate.onWebrtcUp(handle.handleId, clientIp);
                } else if ("media".equals(janus)) {
                    boolean receiving = message.optBoolean("receiving");
                    String type = message.optString("type");
                    message.optString("mid");
                    if (this.signalDelegate != null) {
                        // The FeedInfo built for a media event uses this client's own user id, or
                        // 0 without a config, together with the reported media type.
                        long userId = roomConfig != null ? roomConfig.userId : 0L;
                        FeedInfo feedInfo = new FeedInfo(userId, type);
                        this.signalDelegate.onMediaStreamingEvent(handle.handleId, feedInfo, receiving);
                    }
                } else if ("hangup".equals(janus)) {
                    String reason = message.optString("reason");
                    // A hangup with reason "Detach" or "DTLS alert" on the publisher handle is
                    // ignored. The same reasons on any other handle, and every other reason, reach
                    // onHangUp.
                    if (("Detach".equals(reason) || "DTLS alert".equals(reason)) && Objects.equals(handle.handleId, publisherHandleId)) {
                        Logging.d(LOG_TAG, "hangup skip Detach");
                        return;
                    }
                    SignalChannelDelegate delegate = this.signalDelegate;
                    if (delegate != null) {
                        delegate.onHangUp(handle.handleId);
                    }
                } else if ("stream_leave".equals(janus)) {
                    SignalChannelDelegate delegate = this.signalDelegate;
                    if (delegate != null) {
                        delegate.onSubscribeUserStreamLeave(new BigInteger(message.optString("feed")));
                    }
                }
            } else if ("setuped".equals(janus)) {
                handleSetupedEvent(message);
            } else if ("event".equals(janus)) {
                handlePluginError(message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // In data channel mode the signal is handled here and true is returned.
    private boolean processPruneSignal(JSONObject message) {
        // Outside data channel mode this returns false, and handleSocketMessage does its full
        // dispatch. Inside it, true is returned even for unrecognized types, which are only
        // logged, so the regular dispatch never runs. brtc_joined is handled only on this path.
        if (!roomConfig.useDataChannel) {
            return false;
        }
        try {
            String janus = message.optString("janus");
            if ("success".equals(janus)) {
                completeTransaction(message, false, true);
            } else if ("error".equals(janus)) {
                completeTransaction(message, true, false);
                if (message.has("error")) {
                    handleErrorEvent(message);
                }
            } else if ("ack".equals(janus)) {
                completeTransaction(message, false, true);
            } else if ("brtc_joined".equals(janus)) {
                handleRoomJoined(message);
            } else if ("timeout".equals(janus)) {
                Logging.e(LOG_TAG, "KeepAlive Timeout");
                resetKeepAliveCounters();
                if (roomConfig.reportEnabled) {
                    LogReporter.getInstance().reportEvent(LogReporter.ReportEventType.KEEPALIVE_TIMEOUT);
                }
                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onIOChannelError(1, "KeepAlive timeOut");
                }
                LogReporter2.report(LogEvent.WS_RECV_HEART_TIMEOUT, new Object[]{"WebSocket-timeout"});
            } else if ("hangup".equals(janus)) {
                // An unknown sender is tolerated here: onHangUp is simply not called, whereas the
                // regular path hands such a message to handlePluginError.
                JanusHandle handle = (JanusHandle) handles.get(new BigInteger(message.optString("sender")));
                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null && handle != null) {
                    delegate.onHangUp(handle.handleId);
                }
            } else {
                Logging.w(LOG_TAG, "processPruneSignal msg un-process, type:" + janus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Rebuilds the advertised streams of each publisher in the array and decides which of them to
     * subscribe. Every stream goes into publisherStreams, replacing that feed's list. Only audio,
     * video or data streams allowed by hasRemoteAudio, hasRemoteVideo and hasRemoteData are
     * wanted. Feeds with a wanted stream get onStreamSubscribed, and with autoSubscribe the wanted
     * map goes to subscribeStreams. Example: audio plus video with only hasRemoteAudio set stores
     * both streams but wants only audio.
     */
    private void updatePublisherStreams(JSONArray streamInfo) {
        // This local map shadows the feedStreams field; it collects only the streams to subscribe,
        // keyed by feed id.
        ConcurrentHashMap<BigInteger, ArrayList<FeedInfo>> feedStreams = new ConcurrentHashMap();

        if (streamInfo != null) {
            for (int i = 0; i < streamInfo.length(); i++) {
                JSONObject streamJob = streamInfo.optJSONObject(i);
                BigInteger feedId = new BigInteger(streamJob.optString("id"));
                ArrayList<FeedInfo> feedInfos = new ArrayList<FeedInfo>();
                ArrayList<FeedInfo> subscribeStreams = new ArrayList<FeedInfo>();
                feedStreams.put(feedId, subscribeStreams);
                String display = streamJob.optString("display");
                if (streamJob.has("streams")) {
                    JSONArray streams = streamJob.optJSONArray("streams");
                    for (int j = 0; j < streams.length(); j++) {
                        FeedInfo feedInfo = new FeedInfo();
                        BrtcModel.fillFeedInfo(feedInfo, streams.optJSONObject(j));
                        feedInfos.add(feedInfo);
                        if (roomConfig.hasRemoteAudio && "audio".equals(feedInfo.mediaType)) {
                            subscribeStreams.add(feedInfo);
                        }
                        if (roomConfig.hasRemoteVideo && "video".equals(feedInfo.mediaType)) {
                            subscribeStreams.add(feedInfo);
                        }
                        if (roomConfig.hasRemoteData && "data".equals(feedInfo.mediaType))
                            subscribeStreams.add(feedInfo);
                    }
                    // A feed that lists streams but wants none of them is dropped from the wanted
                    // map. A feed with no "streams" key stays in the map with an empty list, which
                    // the subscribe requests send as a feed entry without mids.
                    if (subscribeStreams.size() == 0) {
                        feedStreams.remove(feedId);
                    }
                }
                publisherStreams.put(feedId, feedInfos);
                if (subscribeStreams.size() > 0) {
                    this.signalDelegate.onStreamSubscribed(feedId, display, subscribeStreams);
                }
            }
        }
        if (roomConfig.autoSubscribe) {
            subscribeStreams(feedStreams);
        }
        LogReporter2.report(LogEvent.WS_RECV_PUBLISHEREVENT_JOINED, new Object[]{"onPublisherMessage", streamInfo});
    }

    /**
     * Routes a subscription by mode. With a data channel, each feed becomes one
     * subscribeRemoteUser call. Otherwise, the first call creates the subscriber handle through
     * subscriberCreateHandle. Later calls go to subscribeStreamsMultistream on the existing handle
     * when nothing is pending, or are queued as a SubscribeStreamsTask. A null or empty map is
     * logged and ignored.
     */
    private void subscribeStreams(ConcurrentHashMap<BigInteger, ArrayList<FeedInfo>> streams) {
        if (streams == null || streams.isEmpty()) {

            Logging.d(LOG_TAG, "subscribeFeedStreamMultistream, params invalid!");
            return;
        }
        // The flags come from the listed media types. Example: a feed listing an audio and a data
        // stream gives hasVideo false and hasAudio true, because data streams set neither flag.
        if (roomConfig.useDataChannel) {
            for (Map.Entry<BigInteger, ArrayList<FeedInfo>> entry : streams.entrySet()) {
                boolean hasVideo = false;
                boolean hasAudio = false;
                for (FeedInfo inf : entry.getValue()) {
                    if ("video".equals(inf.mediaType)) {
                        hasVideo = true;
                    } else if ("audio".equals(inf.mediaType)) {
                        hasAudio = true;
                    }
                }
                dataChannel.subscribeRemoteUser(entry.getKey().longValue(), hasVideo, hasAudio);
            }
        } else if (multistreamSubscribed) {
            // subscriberHandleId is still null until the subscriber setup reply arrives, and the
            // request is queued in that case even when nothing is pending.
            if (pendingSubscribe==false && subscriberHandleId != null) {
                pendingSubscribe = true;
                subscribeStreamsMultistream(subscriberHandleId, streams);
            } else {
                requestQueue.add(new SubscribeStreamsTask(this, streams));
            }
        } else {
            // Both flags are set before the setup is sent, so calls arriving in the meantime are
            // queued until a started event runs them.
            multistreamSubscribed = true;
            pendingSubscribe = true;
            subscriberCreateHandle(streams);
        }
    }

    /**
     * In data channel mode, each entry is handed to dataChannel.subscribeStreams with its stream
     * list. Otherwise the map is sent at once through subscribeStreamsMultistream if nothing is
     * pending, which sets pendingSubscribe. If something is pending, it is queued as an
     * UnsubscribeStreamsTask to run after the next started event.
     */
    private void unsubscribeStreams(ConcurrentHashMap streams) {
        if (roomConfig.useDataChannel) {
            for (Map.Entry entry : (Set<Map.Entry>) streams.entrySet()) {
                dataChannel.subscribeStreams(((BigInteger) entry.getKey()).longValue(), (ArrayList) entry.getValue());
            }
            return;
        }
        if (!pendingSubscribe) {
            pendingSubscribe = true;
            subscribeStreamsMultistream(subscriberHandleId, streams);
            return;
        }
        requestQueue.add(new UnsubscribeStreamsTask(this, streams));
    }

    /**
     * Sends an "unsubscribe" request on the given handle, listing each feed id with the mids to
     * drop. It registers UnsubscribeSuccess, UnsubscribeError and UnsubscribeEvent under a new
     * transaction. Before sending, it works out needUnsubscribe, which goes to the success
     * callback and decides whether feeds are removed from feedHandles here.
     */
    private void subscribeStreamsMultistream(BigInteger handleId, ConcurrentHashMap<BigInteger, ArrayList<FeedInfo>> subscribeStreams) {

        // needUnsubscribe starts true and turns false when an entry lists fewer mids than its feed
        // still has unremoved; once false, it stays false for later entries. Example: a feed with
        // audio, video and data all active and a request for one mid gives 1 < 3, so the flag
        // clears and the feed keeps its handle. An entry with no mids leaves the flag as it is, so
        // that feed is unmapped.
        boolean needUnsubscribe = true;
        for (Map.Entry<BigInteger, ArrayList<FeedInfo>> entry : subscribeStreams.entrySet()) {
            BigInteger key = entry.getKey();
            if (feedStreams.containsKey(key)) {
                CopyOnWriteArrayList<FeedInfo> subscribedFeed = (CopyOnWriteArrayList<FeedInfo>) feedStreams.get(key);
                CopyOnWriteArrayList<FeedInfo> feedInfoList = new CopyOnWriteArrayList<>();
                if (subscribedFeed != null) {
                    for (FeedInfo feedInfo : subscribedFeed) {
                        if (feedInfo.removed) {
                            continue;
                        }

                        feedInfoList.add(feedInfo);
                    }
                    ArrayList<FeedInfo> streams = entry.getValue();
                    if (streams.size() > 0) {
                        if (streams.size() < feedInfoList.size()) {
                            needUnsubscribe = false;
                        }
                    }
                }
            }
            if (needUnsubscribe) {
                feedHandles.remove(entry.getKey());
            }
        }
        JanusTransaction t = new JanusTransaction();
        // The success callback receives needUnsubscribe and the map, and the error callback
        // receives the handle id and the map.
        t.successCallback = new UnsubscribeSuccess(this, needUnsubscribe, subscribeStreams);
        t.errorCallback = new UnsubscribeError(this, handleId, subscribeStreams);
        t.eventCallback = new UnsubscribeEvent(this);
        transactions.put(t.transactionId, t);
        JSONObject message = new JSONObject();
        JSONArray feedsArray = null;
        try {
            JSONObject body = new JSONObject();
            body.putOpt("request", "unsubscribe");
            feedsArray = new JSONArray();

            for (Map.Entry<BigInteger, ArrayList<FeedInfo>> entry : subscribeStreams.entrySet()) {
                JSONObject param = new JSONObject();
                param.putOpt("id", entry.getKey());
                // An entry with an empty stream list carries only its feed id.
                if (entry.getValue().size() > 0) {
                    JSONArray midArray = new JSONArray();
                    for (int i = 0; i < entry.getValue().size(); i++) {
                        midArray.put(i, (entry.getValue().get(i)).mid);
                    }
                    param.putOpt("mids", midArray);
                }
                feedsArray.put(param);
            }
            body.putOpt("feeds", feedsArray);
            message = t.createHandleRequest("message", sessionId, handleId, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToSocket(message);
        LogReporter2.report(LogEvent.WS_SEND_UN_SUBSCRIBE, new Object[]{"unSubscribeMultistream", feedsArray});
    }

    /**
     * Sends the join transaction built by brtcModel only when canJoinRoom allows it. The
     * transaction is registered first so the brtc_joined reply can find it, and roomState is set
     * to 2. Otherwise only the current state is logged. The method synchronizes on this client,
     * the same monitor requestUserList waits on.
     */
    public void initConnection() {
        synchronized (this) {
            if (brtcModel.canJoinRoom()) {
                JanusTransaction connectTransaction = brtcModel.buildJoinTransaction();
                transactions.put(connectTransaction.transactionId, connectTransaction);
                sendToSocket(connectTransaction.payload);
                roomConfig.roomState = 2;
                return;
            }
            Logging.d(LOG_TAG, "brtcJoinRoomV4, check fail, " + roomConfig.roomState);
        }
    }

    /**
     * Stores who, resets roomState to 0 and builds the join URL. It then connects a new
     * WebSocketClient with the configured connect, read and write timeouts and ping settings. The
     * message and error listeners are attached after connect is called.
     */
    public void connectWebSocket(String who, boolean isMicPermit) {
        roomConfig.who = who;
        roomConfig.roomState = 0;

        String url = brtcModel.buildJoinUrl(who, isMicPermit);
        if (Logger.isDebugEnabled()) {
            Logging.d(LOG_TAG, "connect url: " + url);
        }
        LogReporter.getInstance().setUserId(roomConfig.userId);
        LogReporter2.report(LogEvent.CONNECT_WS_SERVER, new Object[]{"initConnection", url});
        // Transport type 0 is the default, 1 is chosen for QUIC mode and 2 for UDP mode; any other
        // signalChannelMode keeps 0.
        int type = 0;
        if(roomConfig.signalChannelMode == RtcParameterSettings.RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_QUIC) {
            type = 1;//quic
        } else if(roomConfig.signalChannelMode == RtcParameterSettings.RtcSignalChannelMode.RTC_SIGNAL_CHANNEL_MODE_UDP) {
            type = 2;//udp
        }
        socketClient = new WebSocketClient(type);
        DcsTtsTask task = new DcsTtsTask(roomConfig.connectTimeoutMs, roomConfig.readTimeoutMs, roomConfig.writeTimeoutMs);
        task.pingInterval = roomConfig.pingInterval;
        task.pingTimeout = roomConfig.pingTimeout;
        socketClient.connect(url, task);
        socketClient.setMessageListener(new SocketMessageListener(this));
        socketClient.setErrorListener(new SocketErrorListener(this));
        // release destroys the data channel in data channel mode, so a reconnect builds a fresh
        // DataChannelSignal with the same callback, config and handler.
        if (dataChannel.isDestroyed()) {
            dataChannel = new DataChannelSignal(signalCallback, roomConfig, handler);
        }
    }

    /**
     * Serializes the message and sends it if a socket exists. With no socket, the message is
     * dropped and ret stays false, which shows only in the debug log. Callers get no result, so a
     * failed send is not reported back to them.
     */
    private void sendToSocket(JSONObject message) {
        boolean ret = false;
        if (socketClient != null) {
            ret = socketClient.send(message.toString());
        }

        if (Logger.isDebugEnabled()) {
            Logging.d(LOG_TAG, "[" + message.toString().length() + "]:" + message.toString() + ", ret:" + ret);
        }
    }

    /**
     * Handles the subscriber "setuped" reply. It stores subscriberHandleId, merges the returned
     * streams into feedStreams and refreshes the advertised publishers. It registers a JanusHandle
     * with state 2, maps each streamed feed to it and reports onSubscribeUser for each. Finally it
     * hands any jsep to the delegate. The room id is taken from this reply only while it still
     * holds the constant compared below.
     */
    private void handleSubscriberSetuped(JSONObject event) {
        JSONObject setupData = event.optJSONObject("data");
        BigInteger handleId = new BigInteger(setupData.optString("handle_id"));
        this.subscriberHandleId = handleId;
        if (roomConfig.roomId == 3134241488L) {
            roomConfig.roomId = setupData.optLong("room");
            LogReporter.getInstance().setRoomId(roomConfig.roomId);
            LogReporter.getInstance().setSessionId(toLong(sessionId));
        }
        // These locals shadow the feedStreams and publisherStreams fields and hold the raw arrays
        // from the reply. updateFeedStreams also flushes pendingStreams before it merges them.
        JSONArray feedStreams = setupData.optJSONArray("streams");
        if (feedStreams != null) {
            updateFeedStreams(feedStreams);
        }
        JSONArray publisherStreams = setupData.optJSONArray("publishers");
        if (publisherStreams != null && publisherStreams.length() > 0) {
            updatePublisherStreams(setupData.optJSONArray("publishers"));
        }

        boolean isled = setupData.optBoolean("enableTraceLog", false);
        LogReporter2.setTraceLog(isled);
        JanusHandle handle = new JanusHandle();
        // State 2 is set on the subscriber handle, against state 1 on the publisher handle in
        // handlePublisherSetuped.
        handle.state = 2;
        handle.handleId = handleId;
        handle.remoteJsepCallback = new RemoteJsepCallback(this);
        handle.leaveCallback = JanusHandle.defaultLeaveCallback;
        handles.put(handle.handleId, handle);
        if (feedStreams != null) {
            ArrayList feedIds = BrtcModel.parseFeedIds(feedStreams);
            for (int i = 0; i < feedIds.size(); i++) {
                this.feedHandles.put(feedIds.get(i), handle);
                final SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onSubscribeUser(subscriberHandleId, (BigInteger) feedIds.get(i));

                }
            }
        }
        try {
            // The remote SDP is stored in subscriberSdp only when partialSdpEnabled; the jsep is
            // forwarded to the delegate either way.
            if (event.has("jsep")) {
                if (partialSdpEnabled) {
                    subscriberSdp = event.getJSONObject("jsep").optString("sdp");
                }
                final SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.subscriberHandleRemoteJsep(handle.handleId, event.getJSONObject("jsep"), true);

                }
            }
        } catch (JSONException js) {
            js.printStackTrace();
        }
        LogReporter2.report(LogEvent.WS_RECV_SUBSCRIBER_SETUPED, new Object[]{"onSubscriberSetuped", handleId, feedStreams});
    }

    /**
     * Handles the publisher "setuped" reply, which supplies sessionId, publisherHandleId and the
     * room id in signal-channel mode. It registers a JanusHandle with state 1 whose remote jsep
     * callback is PublisherSetupSuccess, and reports onPublisherJoined. It then passes any
     * publishers already in the room to updatePublisherStreams.
     */
    private void handlePublisherSetuped(JSONObject event) {
        JSONObject setupData = event.optJSONObject("data");
        this.sessionId = new BigInteger(setupData.optString("session_id"));
        LogReporter.getInstance().setSessionId(toLong(sessionId));
        BigInteger handleId = new BigInteger(setupData.optString("handle_id"));
        this.roomConfig.roomId = setupData.optLong("room");
        this.publisherHandleId = handleId;
        LogReporter.getInstance().setRoomId(roomConfig.roomId);
        boolean isled = setupData.optBoolean("enableTraceLog", false);
        LogReporter2.setTraceLog(isled);
        JanusHandle handle = new JanusHandle();
        handle.state = 1;
        handle.handleId = handleId;

        handle.leaveCallback = JanusHandle.defaultLeaveCallback;
        handle.remoteJsepCallback = new PublisherSetupSuccess(this);
        handles.put(handle.handleId, handle);
        if (this.signalDelegate != null) {
            this.signalDelegate.onPublisherJoined(handle.handleId, roomConfig.roomId);
        }
        JSONArray streamInfo = null;
        if (setupData.has("publishers")) {
            streamInfo = setupData.optJSONArray("publishers");
            updatePublisherStreams(streamInfo);
        }
        LogReporter2.report(LogEvent.WS_RECV_PUBLISHER_SETUPED, new Object[]{"onPublisherSetuped", sessionId, handleId, Long.valueOf(roomConfig.roomId), streamInfo});
    }

    /**
     * Sends the subscriber "setup" message that creates the subscriber handle, listing each feed
     * with the mids to subscribe; a feed with an empty list is sent without "mids". subscriberSdp
     * is cleared first, and the callbacks registered for the reply receive streamInfo.
     */
    public void subscriberCreateHandle(ConcurrentHashMap streamInfo) {
        subscriberSdp = "";
        JSONObject message = new JSONObject();
        JSONArray feedsArray = null;
        try {
            JanusTransaction t = new JanusTransaction();
            t.successCallback = JanusTransaction.defaultSuccessCallback;
            t.errorCallback = new SubscriberSetupSuccess(this, streamInfo);
            t.eventCallback = new SubscriberSetupEvent(this);
            transactions.put(t.transactionId, t);
            message.putOpt("version", "brtc_v2");
            message.putOpt("enable_multistream", true);
            message.putOpt("janus", "setup");
            message.putOpt("transaction", t.transactionId);
            // session_id ties the new handle to the current sessionId, so a publisher setup or
            // join reply must have filled it first; unlike the publisher setup, this one sends
            // roomConfig.token.
            message.putOpt("session_id", this.sessionId);
            JSONObject body = new JSONObject();
            body.putOpt("plugin", "janus.plugin.videoroom");
            body.putOpt("app_id", roomConfig.appId);
            body.putOpt("room_name", roomConfig.roomName);
            body.putOpt("id", roomConfig.userId);
            body.putOpt("display", roomConfig.displayName);
            body.putOpt("token", roomConfig.token);
            body.putOpt("ptype", "subscriber");
            body.putOpt("encryptmode", RoomSession.resolveEncryptMode(roomConfig.keyAgreementProto));
            JSONObject clientSessionConfig = new JSONObject();
            clientSessionConfig.putOpt("media_antiweak", true);
            clientSessionConfig.putOpt("signal_antiweak", false);
            clientSessionConfig.putOpt("version", Constraints.sdkVersion());
            JSONObject sessionConfig = new JSONObject();
            sessionConfig.putOpt("userevent", true);
            sessionConfig.putOpt("sessionevent", true);
            if (partialSdpEnabled) {
                sessionConfig.putOpt("partialsdp", true);
            }
            if (!TextUtils.isEmpty(roomConfig.mediaServerIp)) {
                sessionConfig.putOpt("janusIp", roomConfig.mediaServerIp);
            }
            sessionConfig.putOpt("client_config_map", clientSessionConfig);
            body.putOpt("session_config", sessionConfig);
            // This local, named roomConfig, shadows the field, which is why the codec and
            // audio-level values below are read through this.roomConfig.
            JSONObject roomConfig = new JSONObject();
            roomConfig.putOpt("publishers", 1000);
            roomConfig.putOpt("is_private", false);
            roomConfig.putOpt("videocodec", this.roomConfig.videoCodec);
            roomConfig.putOpt("audiocodec", this.roomConfig.audioCodec);
            roomConfig.putOpt("playoutdelay_ext", true);

            JSONObject audioLevelConfig = new JSONObject();
            audioLevelConfig.putOpt("enable", this.roomConfig.enableAudioLevel);
            audioLevelConfig.putOpt("top_count", this.roomConfig.audioLevelTopCount);
            roomConfig.putOpt("audiolevel_config", audioLevelConfig);

            body.putOpt("room_config", roomConfig);
            feedsArray = new JSONArray();
            Iterator iterator = streamInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                JSONObject param = new JSONObject();
                param.putOpt("id", entry.getKey());
                JSONArray midArray = new JSONArray();
                for (int i = 0; i < ((ArrayList) entry.getValue()).size(); i++) {
                    midArray.put(i, ((FeedInfo) ((ArrayList) entry.getValue()).get(i)).mid);
                }
                if (midArray.length() > 0) {
                    param.putOpt("mids", midArray);
                }
                feedsArray.put(param);
            }
            body.putOpt("feeds", feedsArray);
            message.putOpt("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToSocket(message);
        LogReporter2.report(LogEvent.WS_SEND_SUBSCRIBER_SETUP, new Object[]{"subscriberCreateHandleMultistream", feedsArray});
    }

    /**
     * Sends a "subscribe" request on an existing subscriber handle and reports onSubscribeUser for
     * each feed as it is added. streamInfo replaces pendingStreams, so updateFeedStreams can
     * report these streams through onAddedStreams when the subscribed reply arrives. A null map
     * sends a body with no "feeds" key.
     */
    public void subscriberStreamMultistream(BigInteger handleId, ConcurrentHashMap streamInfo) {
        JSONObject message = new JSONObject();
        JSONArray feedsArray = null;

        try {
            JanusTransaction t = new JanusTransaction();
            t.successCallback = new SubscribeSuccess(this, streamInfo);
            t.errorCallback = new SubscribeError(this, handleId, streamInfo);
            t.eventCallback = new SubscribeEvent(this);
            transactions.put(t.transactionId, t);
            JSONObject body = new JSONObject();
            body.putOpt("request", "subscribe");
            if (streamInfo != null) {
                feedsArray = new JSONArray();
                Iterator iterator = streamInfo.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry streams = (Map.Entry) iterator.next();
                    JSONObject param = new JSONObject();
                    param.putOpt("id", streams.getKey());
                    JSONArray midArray = new JSONArray();
                    for (int i = 0; i < ((ArrayList) streams.getValue()).size(); i++) {
                        midArray.put(i, ((FeedInfo) ((ArrayList) streams.getValue()).get(i)).mid);
                    }
                    if (midArray.length() > 0) {
                        param.putOpt("mids", midArray);
                    }
                    feedsArray.put(param);

                    if (signalDelegate != null) {
                        signalDelegate.onSubscribeUser(subscriberHandleId, (BigInteger) streams.getKey());

                    }

                }
                body.putOpt("feeds", feedsArray);
            }

            message = t.createHandleRequest("message", sessionId, handleId, body);
        } catch (JSONException js) {
            js.printStackTrace();
        }
        pendingStreams = streamInfo;
        sendToSocket(message);
        LogReporter2.report(LogEvent.WS_SEND_SUBSCRIBE_USER, new Object[]{"subscriberStreamMultistream", feedsArray});
    }

    /**
     * Sends a "configure" request carrying the local SDP offer in jsep. When streamArray is
     * non-empty, it also lists each stream's mid and description. The transaction gets only an
     * event callback, PublisherOfferSuccess, and is registered after the message is built.
     */
    public void publisherCreateOffer(BigInteger handleId, SessionDescription offer, ArrayList<FeedInfo> streamArray) {
        JSONObject message = new JSONObject();
        JSONArray streams = null;
        try {
            JanusTransaction t = new JanusTransaction();
            JSONObject body = new JSONObject();
            body.putOpt("request", "configure");
            body.putOpt("display", roomConfig.displayName);
            if (streamArray.size() > 0) {
                streams = new JSONArray();
                for (int i = 0; i < streamArray.size(); i++) {
                    JSONObject stream = new JSONObject();
                    FeedInfo feedInfo = (FeedInfo) streamArray.get(i);
                    stream.put("mid", feedInfo.mid);
                    stream.put("description", feedInfo.description);
                    streams.put(stream);
                }
                body.put("streams", streams);
            }
            message = t.createHandleRequest("message", sessionId, handleId, body);
            JSONObject jsep = new JSONObject();
            jsep.putOpt("type", "offer");
            jsep.putOpt("sdp", offer.sep);
            message.putOpt("jsep", jsep);
            t.eventCallback = new PublisherOfferSuccess(this);
            transactions.put(t.transactionId, t);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        sendToSocket(message);
        LogReporter2.report(LogEvent.WS_SEND_PUBLISHER_CONFIGURE, new Object[]{"publisherCreateOfferMultistream", streams, "offer"});

    }

    /**
     * Sends "detach" for the handle's id with DetachHandleEvent as the success callback; this
     * method changes none of the handle maps.
     */
    public void detachHandle(JanusHandle handle) {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = new DetachHandleEvent(this, handle);
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        transactions.put(t.transactionId, t);
        JSONObject message = t.createHandleRequest("detach", sessionId, handle.handleId, null);
        sendToSocket(message);
    }

    /**
     * Works like detachHandle, but the feed id itself is used as the handle id in the request, and
     * DetachEvent receives that id.
     */
    public void detachFeed(BigInteger feedId) {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = new DetachEvent(this, feedId);
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        transactions.put(t.transactionId, t);
        JSONObject message = t.createHandleRequest("detach", sessionId, feedId, null);
        sendToSocket(message);
    }

    /**
     * Sends a "leave" message on every registered handle, taking the handle count before the loop.
     * Until applySettings has run, it sleeps 50 ms after each send on the calling thread, so three
     * handles block for about 150 ms.
     */
    public void detachAllHandles() {

        int handleCount = handles.size();
        for (int i = 0; i < handleCount; i++) {
            JanusHandle jHandle = (JanusHandle) handles.values().toArray()[i];
            sendLeave((JanusHandle) handles.values().toArray()[i]);

            if (! roomConfig.settingsApplied) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Collects a feed's advertised streams of the chosen types and unsubscribes them, through the
     * data channel or through unsubscribeStreams. Data streams are included only when both video
     * and audio are set. Example: a feed offering audio, video and data, with video true and audio
     * false, yields only the video stream. An unknown feed yields an empty list, which is sent as
     * an entry without mids.
     */
    public void subscriberOnLeaving(BigInteger feedId, boolean video, boolean audio) {
        ConcurrentHashMap<BigInteger, ArrayList<FeedInfo>> streams = new ConcurrentHashMap();
        ArrayList<FeedInfo> feedInfos = new ArrayList<FeedInfo>();
        if (publisherStreams.get(feedId) != null) {
            Iterator iterator1 = ((ArrayList) publisherStreams.get(feedId)).iterator();
            while (iterator1.hasNext()) {
                FeedInfo item = (FeedInfo) iterator1.next();
                if (audio && "audio".equals(item.mediaType)) {
                    feedInfos.add(item);
                }
                if (video && "video".equals(item.mediaType)) {
                    feedInfos.add(item);
                }
                if (video && audio && "data".equals(item.mediaType)) {
                    feedInfos.add(item);
                }
            }
        }
        streams.put(feedId, feedInfos);
        Logging.d(LOG_TAG, "subscriberOnLeavingMultistream removeVideo = " + video + " removeAudio = " + audio);

        if (roomConfig.useDataChannel) {
            dataChannel.subscribeStreams(feedId.longValue(), feedInfos);
        } else {
            unsubscribeStreams(streams);
        }
    }

    /**
     * Sends the subscriber's SDP answer with a "start" request for the room. Nothing is sent
     * without a config, or after release has set roomState to 5. When partialSdp is non-empty, the
     * answer SDP goes through Sdp.patch with it and is marked partial; otherwise the full SDP is
     * sent. The SubscriberAnswerEvent transaction is registered before sending.
     */
    public void subscriberCreateAnswer(BigInteger handleId, SessionDescription answer) {
        if (roomConfig == null) {
            return;
        }
        if (roomConfig.roomState == 5) {
            Logging.d(LOG_TAG, "message skip!");
            return;
        }
        JSONObject message = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject jsep = new JSONObject();
        try {
            message.putOpt("request", "start");
            message.putOpt("room", roomConfig.roomId);
            jsep.putOpt("type", answer.when);
            if (!TextUtils.isEmpty(partialSdp)) {
                jsep.putOpt("sdp", Sdp.patch(answer.sep, partialSdp));
                jsep.putOpt("partial", true);
            } else {
                jsep.putOpt("sdp", answer.sep);
            }
            body.putOpt("janus", "message");
            body.putOpt("body", message);
            body.putOpt("jsep", jsep);
            body.putOpt("session_id", sessionId);
            body.putOpt("handle_id", handleId);
            JanusTransaction t = new JanusTransaction();
            t.eventCallback = new SubscriberAnswerEvent(this);
            transactions.put(t.transactionId, t);
            body.putOpt("transaction", t.transactionId);
        } catch (JSONException js) {
            js.printStackTrace();
        }
        sendToSocket(body);

        LogReporter2.report(LogEvent.WS_SEND_SUBSCRIBER_ANSWER, new Object[]{"subscriberCreateAnswer"});
    }

    /**
     * Requests the room's user list on the publisher handle, so publisherHandleId must already be
     * set; replies go to ListUsersSuccess or ListUsersError.
     */
    public void listUsers() {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = new ListUsersSuccess(this);
        t.errorCallback = new ListUsersError(this);
        transactions.put(t.transactionId, t);
        JSONObject message = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.putOpt("request", "listusers");
            body.putOpt("room", roomConfig.roomId);
            message = t.createHandleRequest("message", sessionId, publisherHandleId, body);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        sendToSocket(message);
    }

    /**
     * Dispatches a "sessionevent" on the first matching key, checked in this order: recvdata,
     * userevent, detached, forwardconfigure, userkickout, bypass_event, data, servercontrol.
     * Nothing happens when no delegate is set, so events after stopListenNetworkState are dropped.
     * Anything thrown here is caught by handleSocketMessage.
     */
    private void handleSessionEvent(JSONObject event) throws Exception {
        if (this.signalDelegate == null) {
            return;
        }
        if (event.has("recvdata")) {
            JSONObject data = event.optJSONObject("recvdata");
            // Non-internal data is an application message passed to onMessage. Internal data is a
            // user attribute: it is stored on the cached user, if known, and reported through
            // onAttribute.
            if (!data.optBoolean("internal")) {
                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onMessage(new BigInteger(data.optString("from")), data.optString("data"));
                }
            } else {
                Constants.RtcRoomUserInfo user = this.roomUsers.get(BigInteger.valueOf(data.optLong("from")));
                if (user != null) {
                    user.attribute = data.optString("data");
                }
                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onAttribute(new BigInteger(data.optString("from")), data.optString("data"));
                }
            }
        } else if (event.has("userevent")) {
            JSONObject userEvent = event.optJSONObject("userevent");
            // "joined" adds one user and reports onUserJoinedRoom. "users" carries a batch, and
            // each user in it is added and reported; any user with a non-empty attribute is also
            // reported through onAttribute.
            if (userEvent.has("joined")) {
                Constants.RtcRoomUserInfo user = BrtcModel.parseRoomUserInfo(userEvent);
                roomUsers.put(BigInteger.valueOf(user.userId), user);
                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onUserJoinedRoom(new BigInteger(userEvent.optString("joined")), userEvent.optString("display"), "");
                }
            } else if (userEvent.has("leaving")) {
                BigInteger joined = new BigInteger(userEvent.optString("leaving"));
                this.roomUsers.remove(BigInteger.valueOf(userEvent.optLong("leaving")));

                SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null) {
                    delegate.onUserLeavingRoom(joined);

                }
                // With autoSubscribe, a departing user whose feed still maps to a handle has all
                // its streams dropped through subscribeAudioVideo, which calls subscriberOnLeaving
                // with both flags true.
                if (roomConfig.autoSubscribe) {
                    if (subscriberHandleId != null && feedHandles.containsKey(joined)) {
                        subscribeAudioVideo(joined);
                    }

                }
            } else if (userEvent.has("users")) {
                JSONArray users = userEvent.optJSONArray("users");
                if (users != null && users.length() > 0) {
                    int size = users.length();
                    for (int i = 0; i <= size - 1; ++i) {
                        JSONObject userInfo = users.optJSONObject(i);
                        BigInteger feedId = new BigInteger(userInfo.optString("id"));
                        String name = userInfo.optString("display");

                        Constants.RtcRoomUserInfo user = BrtcModel.parseRoomUserInfo(userInfo);
                        roomUsers.put(feedId, user);
                        SignalChannelDelegate delegate = this.signalDelegate;
                        if (delegate != null) {
                            delegate.onUserJoinedRoom(feedId, name, "");

                        }
                        String attribute = userInfo.optString("attribute");
                        if (!attribute.isEmpty()) {
                            SignalChannelDelegate delegate1 = this.signalDelegate;
                            if (delegate1 != null) {
                                delegate1.onAttribute(feedId, attribute);

                            }
                        }
                    }

                }
            }
        } else if (event.has("detached")) {
            // A detached session event runs only the success callback of its transaction and then
            // removes it.
            completeTransaction(event, false, true);
        } else if (event.has("forwardconfigure")) {
            JSONObject config = event.optJSONObject("forwardconfigure");
            long uid;
            // The target is this client when "self" is true, otherwise the given id. Video and
            // audio both true report onUserDisShutUp, both false report onUserShutUp, and a mixed
            // pair reports nothing. Example: video true with audio false leaves the state
            // unreported.
            if (Boolean.valueOf(config.optBoolean("self"))) {
                uid = roomConfig.userId;
            } else {
                uid = config.optLong("id");
            }
            Boolean video = config.optBoolean("video");
            Boolean audio = config.optBoolean("audio");
            if (video && audio) {
                this.signalDelegate.onUserDisShutUp(uid);
            } else if (!video && !audio) {
                this.signalDelegate.onUserShutUp(uid);

            }
        } else if (event.has("userkickout")) {
            JSONObject userinfo = event.optJSONObject("userkickout");
            long uid = userinfo.optLong("id");
            this.signalDelegate.onUserKickOff(uid);
        } else if (event.has("bypass_event")) {

            JSONObject bypassevent = event.optJSONObject("bypass_event");
            String bypassStatus = bypassevent.optString("bypassStatus");
            Constants.RtcLiveTransferMode mode;
            String level = bypassevent.optString("level");
            // The mode is room transmission when level contains "room" and anchor transmission
            // otherwise. The status is matched by substring in the order success, failure, break;
            // a status matching none of them reports nothing.
            if (level.contains("room")) {
                mode = Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ROOM_TRANSMISSION;
            } else {
                mode = Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ANCHOR_TRASNSMISSION;
            }
            String url = "";
            if (bypassevent.has("rtmp")) {
                JSONObject rtmp = bypassevent.optJSONObject("rtmp");
                if (rtmp.has("url")) {
                    url = rtmp.optString("url");
                }
            }
            if (bypassStatus.contains("success")) {
                this.signalDelegate.onLivePublishSucceed(mode, url);
            } else if (bypassStatus.contains("failure")) {
                this.signalDelegate.onLivePublishFailed(mode, url);
            } else if (bypassStatus.contains("break")) {
                this.signalDelegate.onLivePublishInterrupted(mode, url);
            }
        } else if (event.has("data")) {

            handleDataEvent(event);

        } else if (event.has("servercontrol")) {
            // A servercontrol event can switch trace logging, and an absent flag turns it off.
            JSONObject serverKonfig = event.optJSONObject("servercontrol");
            if (serverKonfig != null) {
                boolean isled = serverKonfig.optBoolean("enableTraceLog", false);
                LogReporter2.setTraceLog(isled);
            }
        }
    }

    /**
     * Handles videoroom "data" events. "leaving" and "unpublished" drop the feed's advertised
     * streams and, if a subscriber handle carries the feed, call subscribeAudioVideo.
     * publisherStreams is already cleared at that point, so subscriberOnLeaving finds no streams
     * and the unsubscribe lists the feed id with no mids. A streamevent goes to handleStreamEvent.
     */
    private void handleDataEvent(JSONObject event) {
        JSONObject eventData = event.optJSONObject("data");
        String videroom = eventData.optString("videoroom");
        if (videroom.equals("publisherevent")) {
            if (eventData.has("publishers")) {
                //new publisher join, parse new stream and subscribe
                updatePublisherStreams(eventData.optJSONArray("publishers"));
            } else if (eventData.has("leaving")) {
                JSONObject leavingUser = eventData.optJSONObject("leaving");
                BigInteger feedId = new BigInteger(leavingUser.optString("id"));
                this.publisherStreams.remove(feedId);
                if (subscriberHandleId != null && feedHandles.get(feedId) != null) {
                    subscribeAudioVideo(feedId);
                }
            } else if (eventData.has("unpublished")) {

                JSONObject leavingUser = eventData.optJSONObject("unpublished");
                BigInteger feedId = new BigInteger(leavingUser.optString("id"));
                if(publisherStreams.containsKey(feedId)) {
                    this.publisherStreams.remove(feedId);
                }

                if (subscriberHandleId != null && feedHandles.get(feedId) != null) {
                    subscribeAudioVideo(feedId);
                }
            }
        } else if (videroom.equals("streamevent")) {
            handleStreamEvent(eventData);
        }
    }

    /**
     * Sends "destroy" for the session with a random 12-character transaction id that is never
     * registered, so a reply to it matches no transaction.
     */
    private void sendDestroy() {
        JSONObject message = new JSONObject();
        try {
            message.putOpt("janus", "destroy");
            message.putOpt("transaction", MessageDecompressor.randomId(12));
            message.putOpt("session_id", sessionId);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        sendToSocket(message);
    }

    /**
     * Sends a "leave" message on one handle, also with an unregistered random transaction id.
     */
    private void sendLeave(JanusHandle handle) {
        JSONObject message = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.putOpt("request", "leave");
            message.putOpt("janus", "message");
            message.putOpt("body", body);
            message.putOpt("transaction", MessageDecompressor.randomId(12));
            message.putOpt("session_id", sessionId);
            message.putOpt("handle_id", handle.handleId);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        sendToSocket(message);
    }

    /**
     * Registers a keepalive transaction, then checks the ack gap before sending: if sentCount
     * exceeds ackCount + 2, onIOChannelError is reported with code 2 and nothing is sent. Example:
     * sentCount 5 and ackCount 2 gives 5 > 4, so the keepalive is withheld. With ackCount 3 it is
     * sent, and sentCount becomes 6.
     */
    private void sendKeepAlive() {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = new KeepAliveSuccess(this);
        t.errorCallback = new KeepAliveError(this);
        transactions.put(t.transactionId, t);
        JSONObject message = new JSONObject();
        try {
            message.putOpt("janus", "keepalive");
            message.putOpt("session_id", sessionId);
            message.putOpt("transaction", t.transactionId);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        if (sentCount > ackCount + 2) {
            if (signalDelegate != null) {
                Logging.d(LOG_TAG, "keepAlive, ack timeout\uff0c[" + sentCount + ", " + ackCount + "]");
                signalDelegate.onIOChannelError(2, "ack timeout");
            }
            return;
        }
        sentCount++;
        sendToSocket(message);
    }

    /**
     * Sends application data to one user as a session-level "senddata" request rather than on a
     * handle, with the default callbacks. sendDataToUser chooses between this and the data
     * channel.
     */
    public void sendMessageToUser(String message, long userId, boolean internal) {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = JanusTransaction.defaultSuccessCallback;
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        transactions.put(t.transactionId, t);
        JSONObject body = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            body.putOpt("request", "senddata");
            body.putOpt("room", roomConfig.roomId);
            body.putOpt("id", roomConfig.userId);
            body.putOpt("to", userId);
            body.putOpt("data", message);
            body.putOpt("internal", internal);
            json = t.createSessionRequest("message", sessionId, body);
        } catch (JSONException js) {
            js.printStackTrace();
        }
        Logging.d(LOG_TAG, "sendMessageToUser = " + json.toString());
        sendToSocket(json);
    }

    /**
     * Acts only when plugindata.data contains "error". The data object goes to the matching
     * transaction's event callback, and the transaction is removed even when it has no event
     * callback. Messages of any other shape are left untouched.
     */
    private void handlePluginError(JSONObject event) {
        if (event.has("plugindata")) {
            JSONObject plugindata = event.optJSONObject("plugindata");
            if (plugindata != null && plugindata.has("data")) {
                JSONObject data = plugindata.optJSONObject("data");
                if (data != null && data.has("error")) {
                    String transactionId = event.optString("transaction");
                    JanusTransaction t = (JanusTransaction) transactions.get(transactionId);
                    if (t != null && t.eventCallback != null) {
                        t.eventCallback.event(data);
                    }
                    transactions.remove(transactionId);
                }
            }
        }
    }

    /**
     * Handles brtc_joined in data channel mode. It takes sessionId from the message and takes
     * data.roomId only while the room id still holds the constant compared here. It then walks the
     * participants to fill subscriberHandleId and publisherHandleId and copies both into
     * dataChannel. The join transaction must still be registered, because the subscriber jseps are
     * read from its message. Finally the transaction is closed without callbacks, and roomState
     * becomes 3.
     */
    private void handleRoomJoined(JSONObject event) {
        this.sessionId = new BigInteger(event.optString("session_id"));
        if (roomConfig.roomId == 3134241488L) {
            roomConfig.roomId = event.optJSONObject("data").optLong("roomId");
            LogReporter.getInstance().setRoomId(roomConfig.roomId);
            LogReporter.getInstance().setSessionId(toLong(this.sessionId));
        }
        ArrayList<BrtcModel.ParticipantInfo> infos = brtcModel.parseParticipants(event.optJSONObject("data"));
        String transactionId = event.optString("transaction");
        JanusTransaction t = (JanusTransaction) transactions.get(transactionId);
        for (BrtcModel.ParticipantInfo info : infos) {
            if (info.isSubscriber()) {
                ArrayList jseps = (ArrayList) t.message.obj;
                this.subscriberHandleId = new BigInteger("" + info.handleId);

                dataChannel.subscriberHandleId = this.subscriberHandleId;
                this.signalDelegate.onSubscriberJoinedWithSdp(subscriberHandleId, jseps, info);
            } else if (info.isPublisher()) {
                this.publisherHandleId = new BigInteger("" + info.handleId);
                dataChannel.publisherHandleId = publisherHandleId;
                this.signalDelegate.onPublisherJoinedWithSdp(this.publisherHandleId, roomConfig.roomId, info);
            }
        }
        dataChannel.setLocalSource(brtcModel.sessionState);
        completeTransaction(event, false, false);
        roomConfig.roomState = 3;
        Logging.d(LOG_TAG, "publisherId:" + this.publisherHandleId + ", subcriberId:" + this.subscriberHandleId + ", sessionId:" + this.sessionId);
    }

    private void handleRoomSnapshot(RoomSnapshot message) {
    }

    /**
     * Processes a plugin "event" on a known handle. The checks below are independent, and more
     * than one can apply to the same message. An error_code event goes to handlePluginError, and
     * code 436 also schedules a RetryTask on the main handler after 2000 ms.
     */
    private void handlePluginEvent(JanusHandle handle, JSONObject event) throws Exception {
        JSONObject plugindata = event.optJSONObject("plugindata");
        JSONObject pluginData = plugindata.optJSONObject("data");
        if (pluginData.optString("videoroom").equals("event") && pluginData.has("error_code")) {
            handlePluginError(event);
            if (pluginData.optInt("error_code") == 436) {
                Logging.e(LOG_TAG, "error_code 436\uff0c so try again\u3002");
                handler.postDelayed(new RetryTask(this), 2000L);
            }
        }
        String leaving = pluginData.optString("leaving");
        // A "leaving" value other than "ok" is a feed id. onLeaving is reported with the value 2,
        // and the leave callback of the handle carrying that feed runs.
        if (!TextUtils.isEmpty(leaving)) {
            if (!"ok".equals(leaving)) {
                this.signalDelegate.onLeaving(handle.handleId, new BigInteger(leaving), 2);

                JanusHandle runHandle = (JanusHandle) feedHandles.get(new BigInteger(leaving));
                if (runHandle != null && runHandle.leaveCallback != null) {
                    runHandle.leaveCallback.onLeave(runHandle);
                }
            }
        }
        // publisher leaving
        String unpublished = pluginData.optString("unpublished");
        if (!TextUtils.isEmpty(unpublished)) {
            // An "unpublished" value other than "ok" or "self" is handled like leaving. "self"
            // together with servertrigger is reported as onHangUp for this handle, while "ok", or
            // "self" alone, does nothing.
            if (!"ok".equals(unpublished) && !"self".equals(unpublished)) {
                this.signalDelegate.onLeaving(handle.handleId, new BigInteger(unpublished), 2);
                JanusHandle runHandle = (JanusHandle) feedHandles.get(new BigInteger(unpublished));
                if (runHandle != null && runHandle.leaveCallback != null) {
                    runHandle.leaveCallback.onLeave(runHandle);
                }
            } else if ("self".equals(unpublished) && pluginData.has("servertrigger")) {
                final SignalChannelDelegate delegate = this.signalDelegate;
                if (delegate != null && handle != null) {
                    delegate.onHangUp(handle.handleId);
                }
            }
        }
        // A subscribed "ok" closes the subscribe transaction, merges the returned streams into
        // feedStreams and maps each distinct feed_id to this handle.
        String subscribed = pluginData.optString("subscribed");
        if (!TextUtils.isEmpty(subscribed)) {
            if ("ok".equals(subscribed)) {
                completeTransaction(event, false, true);
                updateFeedStreams(pluginData.optJSONArray("streams"));
                ArrayList<BigInteger> feedIds = extractFeedIds(pluginData.optJSONArray("streams"));

                for (int i = 0; i < feedIds.size(); i++) {
                    this.feedHandles.put(feedIds.get(i), handle);
                }
            }
        }
        String pluginDataUnsubscribed = pluginData.optString("unsubscribed");
        if (!TextUtils.isEmpty(pluginDataUnsubscribed)) {
            if ("ok".equals(pluginDataUnsubscribed)) {
                completeTransaction(event, false, true);
            }
        }
        // A non-empty "started" closes the transaction without callbacks, clears pendingSubscribe
        // and runs the next queued subscribe or unsubscribe. This is the step that releases
        // requests held in requestQueue.
        if (!pluginData.optString("started").isEmpty()) {
            completeTransaction(event, false, false);
            this.pendingSubscribe = false;
            runNextRequest();
        }
        // Any jsep is passed last to the handle's remoteJsepCallback, together with the plugin
        // data.
        JSONObject jsep = event.optJSONObject("jsep");
        if (jsep != null && handle != null) {
            handle.remoteJsepCallback.onRemoteJsep(handle, jsep, pluginData);
        }
    }

    /**
     * Merges server-reported streams into feedStreams by feed id and mid, after first flushing
     * pendingStreams. Example: if feed 7 holds mids 0 and 1 and the array brings mids 1 and 2, mid
     * 1 is replaced, mid 2 is appended and mid 0 stays.
     */
    private void updateFeedStreams(JSONArray streamInfo) {
        if (pendingStreams.size() > 0) {

            if (signalDelegate != null) {
                Iterator iterator = pendingStreams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!feedStreams.containsKey(entry.getKey())) {

                        // With autoSubscribe, pending feeds not yet in feedStreams are skipped.
                        // Every other pending feed is reported through onAddedStreams with its
                        // user name, which is null for users not in roomUsers. pendingStreams is
                        // cleared even when no delegate is set.
                        if (roomConfig.autoSubscribe) {
                            continue;
                        }
                    }
                    signalDelegate.onAddedStreams((BigInteger) entry.getKey(), getUserName((BigInteger) entry.getKey()), (ArrayList<FeedInfo>) entry.getValue());
                }
            }
            pendingStreams.clear();
        }
        for (int i = 0; i < streamInfo.length(); i++) {
            JSONObject stream = streamInfo.optJSONObject(i);
            FeedInfo feedInfo = new FeedInfo();
            BrtcModel.fillFeedInfo(feedInfo, stream);
            if (feedStreams.containsKey(feedInfo.feedId)) {
                CopyOnWriteArrayList<FeedInfo> feedStreamItems = (CopyOnWriteArrayList<FeedInfo>) feedStreams.get(feedInfo.feedId);
                boolean found = false;
                for (int j = 0; j < feedStreamItems.size(); j++) {
                    if (feedStreamItems.get(j).mid.equals(feedInfo.mid)) {
                        feedStreamItems.set(j, feedInfo);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    feedStreamItems.add(feedInfo);
                }
            } else {
                CopyOnWriteArrayList<FeedInfo> feedStreamItems = new CopyOnWriteArrayList<>();
                feedStreamItems.add(feedInfo);
                feedStreams.put(feedInfo.feedId, feedStreamItems);

            }
        }
    }

    /**
     * Collects distinct feed_id values in first-seen order, so several streams of one feed give a
     * single entry. Example: feed_ids 5, 5, 9 give [5, 9].
     */
    private ArrayList<BigInteger> extractFeedIds(JSONArray streamInfo) {
        ArrayList<BigInteger> feedIds = new ArrayList<BigInteger>();
        for (int i = 0; i < streamInfo.length(); i++) {
            JSONObject streamJson = streamInfo.optJSONObject(i);
            BigInteger feedId = new BigInteger(streamJson.optString("feed_id"));
            if (!feedIds.contains(feedId)) {
                feedIds.add(feedId);
            }
        }
        return feedIds;
    }

    /**
     * Sends a session-level disbandroom request for the current room through sendRequest, with the
     * default callbacks.
     */
    public void disbandRoom() {
        JSONObject message = new JSONObject();
        try {
            message.putOpt("request", "disbandroom");
            message.putOpt("room", roomConfig.roomId);
            sendRequest("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends stop_media_relay with stopall on the given handle. The parameter shadows the
     * publisherHandleId field, so the caller chooses the handle.
     */
    public void stopAllMediaRelay(BigInteger publisherHandleId) {
        try {
            JSONObject relayInfo = new JSONObject();
            relayInfo.putOpt("request", "stop_media_relay");
            relayInfo.putOpt("stopall", true);
            JanusTransaction t = new JanusTransaction();
            t.successCallback = new StopRelaySuccess(this);
            t.errorCallback = JanusTransaction.defaultErrorCallback;
            transactions.put(t.transactionId, t);
            JSONObject message = t.createHandleRequest("message", sessionId, publisherHandleId, relayInfo);
            sendToSocket(message);
        } catch (JSONException json) {
            json.printStackTrace();
        }
    }

    /**
     * Forgets a user's subscribed and advertised streams locally only. No message is sent, and
     * feedHandles keeps any mapping for the user.
     */
    public void removeUserLeave(long uid) {
        feedStreams.remove(BigInteger.valueOf(uid));
        publisherStreams.remove(BigInteger.valueOf(uid));
        Logging.d(LOG_TAG, "removeUserLeave uid:" + uid);
    }

    /**
     * Routes a setuped reply by data.ptype and ignores any other ptype. A failure in the publisher
     * path is caught here, while failures in the subscriber path reach handleSocketMessage's
     * catch.
     */
    private void handleSetupedEvent(JSONObject setupedEvent) {
        JSONObject setupData = setupedEvent.optJSONObject("data");
        String ptype = setupData.optString("ptype");
        if ("subscriber".equals(ptype)) {
            handleSubscriberSetuped(setupedEvent);
        } else if ("publisher".equals(ptype)) {
            try {
                handlePublisherSetuped(setupedEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the socket and clears the reference, so sendToSocket drops later messages until
     * connectWebSocket runs again.
     */
    public void closeSocket() {
        if (socketClient != null) {
            socketClient.release();
            socketClient = null;
        }
    }

    /**
     * Runs the next queued task, if there is one, on the calling thread.
     */
    private void runNextRequest() {
        Runnable request = requestQueue.next();
        if (request != null) {
            request.run();
        }
    }

    /**
     * Wraps a request body in a session-level message of the given type, registers a transaction
     * with default callbacks, and sends it.
     */
    private void sendRequest(String type, JSONObject request) {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = JanusTransaction.defaultSuccessCallback;
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        transactions.put(t.transactionId, t);
        sendToSocket(t.createSessionRequest(type, sessionId, request));
    }

    /**
     * inversion flips all three flags together: false enables audio, video and data for the
     * target, and true disables them.
     */
    public void forwardConfigure(long userId, boolean inversion) {
        JSONObject message = new JSONObject();
        try {
            message.putOpt("request", "forwardconfigure");
            message.putOpt("room", roomConfig.roomId);
            message.putOpt("target", userId);
            message.putOpt("audio", !inversion);
            message.putOpt("video", !inversion);
            message.putOpt("data", !inversion);
            sendRequest("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends startbypass for the room with the RTMP url, mix flag and template. level is "anchor"
     * only for anchor transmission mode and "room" for any other mode, including null. A recording
     * object is added only when audioRecording is true.
     */
    public void startBypass(String url, boolean audioMix, boolean audioRecording, String options, Constants.RtcLiveTransferMode mode) {
        try {
            JSONObject body = new JSONObject();
            JSONObject recording = new JSONObject();
            body.putOpt("request", "startbypass");
            body.putOpt("level", (mode == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ANCHOR_TRASNSMISSION) ? "anchor" : "room");
            body.putOpt("room", roomConfig.roomId);
            body.putOpt("id", roomConfig.userId);
            JSONObject rtmpInfo = new JSONObject();
            rtmpInfo.putOpt("url", url);
            rtmpInfo.putOpt("mix", audioMix);
            rtmpInfo.putOpt("mixTemplate", options);
            body.putOpt("rtmp", rtmpInfo);
            if (audioRecording) {
                recording.putOpt("rec", audioRecording);
                body.putOpt("recording", recording);
            }
            sendRequest("message", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same level mapping as startBypass, so any mode other than anchor transmission stops
     * the room-level bypass.
     */
    public void stopBypass(Constants.RtcLiveTransferMode mode) {
        try {
            JSONObject body = new JSONObject();
            body.putOpt("request", "stopbypass");
            body.putOpt("level", (mode == Constants.RtcLiveTransferMode.RTC_LIVE_TRANSFER_MODE_ANCHOR_TRASNSMISSION) ? "anchor" : "room");
            body.putOpt("room", roomConfig.roomId);
            body.putOpt("id", roomConfig.userId);
            sendRequest("message", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server, on the given handle, to relay media to another room named by name, id and
     * token. StartRelaySuccess and StartRelayError receive the room name and id.
     */
    public void startMediaRelay(String roomName, long roomId, String roomToken, BigInteger publisherHandleId) {
        try {
            JSONObject relayInfo = new JSONObject();
            relayInfo.putOpt("request", "start_media_relay");
            relayInfo.putOpt("dest_room_name", roomName);
            relayInfo.putOpt("dest_id", roomId);
            relayInfo.putOpt("dest_token", roomToken);

            JanusTransaction t = new JanusTransaction();
            t.successCallback = new StartRelaySuccess(this, roomName, roomId);
            t.errorCallback = new StartRelayError(this, roomName, roomId);
            transactions.put(t.transactionId, t);
            JSONObject message = t.createHandleRequest("message", sessionId, publisherHandleId, relayInfo);
            sendToSocket(message);
        } catch (JSONException json) {
            json.printStackTrace();
        }
    }

    /**
     * Stops relaying to one destination room on the given handle; stopAllMediaRelay stops every
     * relay at once.
     */
    public void stopMediaRelayTo(String roomName, long roomId, BigInteger publisherHandleId) {
        try {
            JSONObject relayInfo = new JSONObject();
            relayInfo.putOpt("request", "stop_media_relay");
            relayInfo.putOpt("dest_room_name", roomName);
            relayInfo.putOpt("dest_id", roomId);

            JanusTransaction t = new JanusTransaction();
            t.successCallback = new StopRelayEvent(this);
            t.errorCallback = JanusTransaction.defaultErrorCallback;
            transactions.put(t.transactionId, t);
            JSONObject message = t.createHandleRequest("message", sessionId, publisherHandleId, relayInfo);
            sendToSocket(message);
        } catch (JSONException json) {
            json.printStackTrace();
        }
    }

    /**
     * Looks up the transaction named in the event. It runs the error callback when error is set
     * and the success callback when success is set, then removes the id. Passing false for both
     * removes the transaction without running anything. If a callback throws, the catch skips the
     * removal and the transaction stays registered.
     */
    private void completeTransaction(JSONObject event, boolean error, boolean success) {
        try {
            String transactionId = event.optString("transaction");
            JanusTransaction transaction = (JanusTransaction) transactions.get(transactionId);
            if (error && transaction != null && transaction.errorCallback != null) {
                transaction.errorCallback.error(event);
            }
            if (success && transaction != null && transaction.successCallback != null) {
                transaction.successCallback.success(event);
            }
            transactions.remove(transactionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for null. A value wider than 64 bits keeps only its low-order 64 bits, as
     * BigInteger.longValue does.
     */
    public static long toLong(BigInteger number) {
        return number != null ? number.longValue() : 0L;
    }

    public LocalMediaSource getLocalMediaSource() {
        return brtcModel.sessionState;
    }

    /**
     * Returns the mid of the first video stream subscribed for the feed, including one flagged
     * removed. Returns an empty string for a null or unknown feed, or for a feed with no video.
     */
    public String getVideoMid(BigInteger feedId) {
        String mid = "";
        if (feedId == null) {
            return mid;
        }
        if (feedStreams.containsKey(feedId)) {
            for (int i = 0; i < ((CopyOnWriteArrayList) feedStreams.get(feedId)).size(); i++) {
                if (((FeedInfo) ((CopyOnWriteArrayList) feedStreams.get(feedId)).get(i)).mediaType.equals("video")) {
                    mid = ((FeedInfo) ((CopyOnWriteArrayList) feedStreams.get(feedId)).get(i)).mid;
                    break;
                }
            }
        }
        return mid;
    }

    /**
     * Returns the first feed whose subscribed streams contain the mid, or null for an empty mid or
     * no match. If a mid appears under two feeds, map iteration order decides which feed is
     * returned.
     */
    public BigInteger getFeedIdByMid(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        Iterator iterator = feedStreams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            for (int i = 0; i < ((CopyOnWriteArrayList) entry.getValue()).size(); i++) {
                if (((FeedInfo) ((CopyOnWriteArrayList) entry.getValue()).get(i)).mid.equals(mid)) {
                    return (BigInteger) entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Audio counterpart of getVideoMid, with the same empty-string result when nothing matches.
     */
    public String getAudioMid(BigInteger feedId) {
        String mid = "";
        if (feedId == null) {
            return mid;
        }
        if (feedStreams.containsKey(feedId)) {
            for (int i = 0; i < ((CopyOnWriteArrayList) feedStreams.get(feedId)).size(); i++) {
                if (((FeedInfo) ((CopyOnWriteArrayList) feedStreams.get(feedId)).get(i)).mediaType.equals("audio")) {
                    mid = ((FeedInfo) ((CopyOnWriteArrayList) feedStreams.get(feedId)).get(i)).mid;
                    break;
                }
            }
        }
        return mid;
    }

    /**
     * Returns the field itself, so callers see, and can change, the shared subscription state.
     */
    public ConcurrentHashMap getFeedStreams() {
        return feedStreams;
    }

    /**
     * Removes only the subscribed streams; publisherStreams and feedHandles keep their entries for
     * the feed.
     */
    public void removeFeedStreams(BigInteger feedId) {
        if (feedId != null) {
            feedStreams.remove(feedId);
        }
    }

    /**
     * Registers at most one NetworkStateReceiver with the application context; a second call while
     * one is registered only logs.
     */
    public void listenNetworkState() {
        if (networkReceiver != null) {
            Logging.d(LOG_TAG, "listenNetworkState, already register network!");
            return;
        }
        networkReceiver = new NetworkStateReceiver(networkCallback);
        Logging.d(LOG_TAG, "listenNetworkState, register network!");
        NetworkUtils.register(AppContextHolder.getInstance().getAppContext(), networkReceiver);
    }

    /**
     * Unregisters the receiver if present and also clears signalDelegate, so no further callbacks
     * reach the old delegate. listenNetworkState can register again afterwards.
     */
    public void stopListenNetworkState() {
        if (networkReceiver != null) {
            NetworkUtils.unregister(AppContextHolder.getInstance().getAppContext(), networkReceiver);
            Logging.d(LOG_TAG, "release networkListener");
        }
        signalDelegate = null;
        networkReceiver = null;
        Logging.d(LOG_TAG, "release done");

    }

    /**
     * Sends through the data channel when it is in use; otherwise sends a session-level "senddata"
     * request.
     */
    public void sendDataToUser(String msg, long uid, boolean internal) {
        if (roomConfig.useDataChannel) {
            dataChannel.sendUserMessage(msg, uid, internal);
        } else {
            sendMessageToUser(msg, uid, internal);
        }

    }

    /**
     * Requests one user's attribute as a session-level message; GetAttributeSuccess receives the
     * uid.
     */
    public void getUserAttribute(long uid) {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = new GetAttributeSuccess(this, uid);
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        transactions.put(t.transactionId, t);
        JSONObject message = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.putOpt("request", "getuserattribute");
            body.putOpt("room", roomConfig.roomId);
            body.putOpt("id", uid);
            message = t.createSessionRequest("message", sessionId, body);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        sendToSocket(message);
    }

    /**
     * Stores this client's attribute on the server; SetAttributeSuccess receives the value that
     * was sent.
     */
    public void setUserAttribute(String userAttribute) {
        JanusTransaction t = new JanusTransaction();
        t.successCallback = new SetAttributeSuccess(this, userAttribute);
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        transactions.put(t.transactionId, t);
        JSONObject message = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.putOpt("request", "setuserattribute");
            body.putOpt("room", roomConfig.roomId);
            body.putOpt("id", roomConfig.userId);
            body.putOpt("userattribute", userAttribute);
            message = t.createSessionRequest("message", sessionId, body);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        sendToSocket(message);
    }

    /**
     * Sends a session-level kickoutuser request naming the target uid for the current room.
     */
    public void kickOutUser(long uid) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("request", "kickoutuser");
            json.putOpt("room", roomConfig.roomId);
            json.putOpt("target", uid);
            sendRequest("message", json);
        } catch (JSONException t) {
            t.printStackTrace();
        }
    }

    /**
     * Calls subscriberOnLeaving with both flags true, which unsubscribes the feed's audio, video
     * and data streams.
     */
    public void subscribeAudioVideo(BigInteger feedId) {
        subscriberOnLeaving(feedId, true, true);
    }

    /**
     * Checks by counting whether the requested media of a feed are already subscribed. It returns
     * false in data channel mode, true when the feed advertises nothing, and false when nothing of
     * the feed is subscribed. Otherwise it expects one stream per requested type the publisher
     * offers and counts subscribed streams of those types, removed ones included. Example: video
     * and audio requested, both offered and both subscribed gives 2 == 2, so true; only audio
     * subscribed gives 1, so false.
     */
    public boolean isInSubscribing(BigInteger feedId, boolean video, boolean audio, boolean data) {
        if (roomConfig.useDataChannel) {
            return false;
        }
        Logging.d(LOG_TAG, "getIsInSubscribing, feedId:" + feedId + ",video:" + video + ",audio:" + audio + ",data:" + data);
        if (!publisherStreams.containsKey(feedId)) {
            return true;
        }
        if (!feedStreams.containsKey(feedId)) {
            return false;
        }
        boolean hasVideo = false;
        boolean hasAudio = false;
        boolean hasData = false;
        for (FeedInfo feedInfo : (ArrayList<FeedInfo>) publisherStreams.get(feedId)) {
            if ("audio".equals(feedInfo.mediaType)) {
                hasAudio = true;
            }
            if ("video".equals(feedInfo.mediaType)) {
                hasVideo = true;
            }
            if ("data".equals(feedInfo.mediaType)) {
                hasData = true;
            }
        }
        int expectedCount;
        if (video && hasVideo) {
            expectedCount = 1;
        } else {
            expectedCount = 0;
        }
        if (audio && hasAudio) {
            expectedCount++;
        }
        if (data && hasData) {
            expectedCount++;
        }
        ArrayList<FeedInfo> subscribed = new ArrayList<>();
        for (FeedInfo feedInfo : (CopyOnWriteArrayList<FeedInfo>) feedStreams.get(feedId)) {
            if (audio && "audio".equals(feedInfo.mediaType)) {
                subscribed.add(feedInfo);
            }
            if (video && "video".equals(feedInfo.mediaType)) {
                subscribed.add(feedInfo);
            }
            if (data && "data".equals(feedInfo.mediaType)) {
                subscribed.add(feedInfo);
            }
        }
        if (subscribed.size() == expectedCount) {
            Logging.d(LOG_TAG, "getIsInSubscribing already subscribe!");
            return true;
        }
        return false;
    }

    /**
     * Subscribes selected media of one feed. In data channel mode the video and audio flags go
     * straight to dataChannel, and data is ignored. In a big room the feed is requested with an
     * empty list, so no mids are sent. Otherwise the feed must appear in publisherStreams, and its
     * streams of the requested types are chosen.
     */
    public void subscribeFeed(BigInteger feedId, boolean video, boolean audio, boolean data) {
        ConcurrentHashMap<BigInteger, ArrayList<FeedInfo>> streams = new ConcurrentHashMap();
        if (roomConfig.useDataChannel) {
            dataChannel.subscribeRemoteUser(feedId.longValue(), video, audio);
            return;
        }
        if (isBigRoom()) {
            streams.put(feedId, new ArrayList());
        } else {

            if (publisherStreams.get(feedId) == null) {
                Logging.d(LOG_TAG, "cannot find this feedId " + feedId);
                return;
            }
            ArrayList<FeedInfo> feedInfos = new ArrayList<FeedInfo>();
            Iterator iterator1 = ((ArrayList) publisherStreams.get(feedId)).iterator();
            while (iterator1.hasNext()) {
                FeedInfo item = (FeedInfo) iterator1.next();
                if (audio && "audio".equals(item.mediaType)) {
                    feedInfos.add(item);
                }
                if (video && "video".equals(item.mediaType)) {
                    feedInfos.add(item);
                }
                if (data && "data".equals(item.mediaType)) {
                    feedInfos.add(item);
                }
            }
            streams.put(feedId, feedInfos);
        }

        Logging.d(LOG_TAG, "subscribeStreamingMultistream hasVideo = " + video + " hasAudio = " + audio);
        subscribeStreams(streams);
    }

    /**
     * Builds an unsubscribe map over every advertised feed. Feeds with no matching stream are
     * included with an empty list, which sends an entry without mids. Data streams are added only
     * when both flags are set. The method returns early only when nothing is advertised at all.
     */
    public void unsubscribeAllRemote(boolean video, boolean audio) {
        ConcurrentHashMap<BigInteger, ArrayList<FeedInfo>> streams = new ConcurrentHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) publisherStreams.entrySet()) {
            BigInteger key = (BigInteger) entry.getKey();
            ArrayList<FeedInfo> infos = new ArrayList<>();
            for (FeedInfo feedInfo : (ArrayList<FeedInfo>) entry.getValue()) {
                if (audio && "audio".equals(feedInfo.mediaType)) {
                    infos.add(feedInfo);
                }
                if (video && "video".equals(feedInfo.mediaType)) {
                    infos.add(feedInfo);
                }
                if (video && audio && "data".equals(feedInfo.mediaType)) {
                    infos.add(feedInfo);
                }
            }
            streams.put(key, infos);
        }
        if (streams.isEmpty()) {
            Logging.d(LOG_TAG, "unsubscribeAllRemoteStreamMultistream empty!!! removeVideo = " + video + " removeAudio = " + audio);
            return;
        }
        Logging.d(LOG_TAG, "unsubscribeAllRemoteStreamMultistream removeVideo = " + video + " removeAudio = " + audio);
        unsubscribeStreams(streams);
    }

    /**
     * Builds a subscribe map for advertised feeds that do not yet have an unremoved subscribed
     * stream of a requested type. Example: with video and audio requested, feed 8, already
     * subscribed for video only, is skipped entirely. Feed 9, whose subscribed streams are all
     * removed, is included with its advertised video and audio.
     */
    public void subscribeAllRemote(boolean video, boolean audio) {
        ConcurrentHashMap<BigInteger, ArrayList<FeedInfo>> streams = new ConcurrentHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) publisherStreams.entrySet()) {
            BigInteger key = (BigInteger) entry.getKey();
            boolean needSubscribe = false;
            if (feedStreams.get(key) != null) {
                for (FeedInfo stream : (CopyOnWriteArrayList<FeedInfo>) feedStreams.get(key)) {
                    if (stream.removed) {
                        continue;
                    }
                    if (video && "video".equals(stream.mediaType)) {
                        needSubscribe = true;
                    }
                    if (audio && "audio".equals(stream.mediaType)) {
                        needSubscribe = true;
                    }
                }
                if (needSubscribe) {
                    continue;
                }
            }

            ArrayList<FeedInfo> infos = new ArrayList<>();
            for (FeedInfo feedInfo : (ArrayList<FeedInfo>) entry.getValue()) {
                if (video && "video".equals(feedInfo.mediaType)) {
                    infos.add(feedInfo);
                }
                if (audio && "audio".equals(feedInfo.mediaType)) {
                    infos.add(feedInfo);
                }
            }

            streams.put(key, infos);
        }
        if(streams.isEmpty()) {
            Logging.d(LOG_TAG, "subscribeAllRemoteStreamMultistream empty!!! video : " + video + " audio : " + audio);
            return;
        }
        Logging.d(LOG_TAG, "subscribeAllRemoteStreamMultistream video : " + video + " audio : " + audio);
        subscribeStreams(streams);
    }

    /**
     * Sends "unpublish" using the given id as the handle id; UnpublishEvent receives the reply's
     * event.
     */
    public void unpublishFeed(BigInteger feedId) {
        JSONObject params = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            JanusTransaction eventTransaction = new JanusTransaction();
            params.putOpt("request", "unpublish");
            message = eventTransaction.createHandleRequest("message", sessionId, feedId, params);
            eventTransaction.eventCallback = new UnpublishEvent(this);
            transactions.put(eventTransaction.transactionId, eventTransaction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToSocket(message);
    }

    /**
     * Returns the cached userList at once when no handle exists. Otherwise it sends
     * listparticipants on the first handle in the map's iteration order. It then blocks the
     * calling thread for up to 1000 ms on this client's monitor and returns whatever userList
     * holds at that point. A notify on this object ends the wait early; without one, the result
     * may be the earlier list.
     */
    public Constants.UserList requestUserList() {
        if (handles.isEmpty()) {
            return userList;
        }
        JanusTransaction t = new JanusTransaction();
        t.successCallback = new ListParticipantsSuccess(this);
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        transactions.put(t.transactionId, t);
        JSONObject message = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.putOpt("request", "listparticipants");
            body.putOpt("room", roomConfig.roomId);
            message = t.createHandleRequest("message", sessionId, ((JanusHandle) handles.values().toArray()[0]).handleId, body);
        } catch (JSONException json) {
            json.printStackTrace();
        }
        sendToSocket(message);
        synchronized (this) {

            try {
                wait(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userList;
    }

    /**
     * Returns the sessionId stored on a registered handle, or 0 for a null or unknown handle id.
     */
    public BigInteger getHandleSessionId(BigInteger handleId) {
        if (handleId != null && handles.get(handleId) != null) {
            return ((JanusHandle) handles.get(handleId)).sessionId;
        }
        return BigInteger.valueOf(0);
    }

    public DataChannelListener getDataChannelListener() {
        return dataChannel;
    }

    public DataChannelSignal getDataChannel() {
        return dataChannel;
    }

    public RoomConfig getRoomConfig() {
        return roomConfig;
    }

    /**
     * Turns receiving of a remote user's audio and video on or off. In data channel mode the
     * feed's subscribed streams and the flags go to dataChannel; a null Boolean throws there when
     * unboxed. Otherwise the feed must map to a subscriber handle. A configure request then names
     * the last audio and last video mid in the list, or an empty string when none is subscribed.
     */
    public void setRemotePlayState(final Boolean video, final Boolean audio, long uid) {
        if (roomConfig.useDataChannel) {
            CopyOnWriteArrayList feeds = (CopyOnWriteArrayList) feedStreams.get(BigInteger.valueOf(uid));
            dataChannel.setRemotePlayState(uid, feeds, audio.booleanValue(), video.booleanValue());
            return;
        }

        JanusHandle handle = (JanusHandle) feedHandles.get(BigInteger.valueOf(uid));
        if (handle == null) {
            Logging.e(LOG_TAG, "wrong userID");
            return;
        }


        JanusTransaction t = new JanusTransaction();
        t.successCallback = JanusTransaction.defaultSuccessCallback;
        t.errorCallback = JanusTransaction.defaultErrorCallback;
        String videoFeedId = "";
        String audioFeedId = "";
        CopyOnWriteArrayList<FeedInfo> feedInfos = (CopyOnWriteArrayList<FeedInfo>) feedStreams.get(BigInteger.valueOf(uid));

        if (feedInfos != null) {
            for (int i = 0; i < feedInfos.size(); i++) {
                FeedInfo feedInfo = feedInfos.get(i);
                if ("video".equals(feedInfo.mediaType)) {
                    videoFeedId = feedInfo.mid;

                } else if ("audio".equals(feedInfo.mediaType)) {
                    audioFeedId = feedInfo.mid;
                }
            }
        }
        transactions.put(t.transactionId, t);
        JSONObject message = new JSONObject();
        JSONObject audioBody = new JSONObject();
        JSONObject videoBody = new JSONObject();
        JSONObject body = new JSONObject();
        JSONArray streams = new JSONArray();
        try {
            audioBody.putOpt("type", "audio");
            audioBody.putOpt("mid", audioFeedId);
            audioBody.putOpt("receive", audio);

            videoBody.putOpt("type", "video");
            videoBody.putOpt("mid", videoFeedId);
            videoBody.putOpt("receive", video);

            streams.put(audioBody);
            streams.put(videoBody);

            body.putOpt("request", "configure");
            body.putOpt("streams", streams);
            message = t.createHandleRequest("message", sessionId, handle.handleId, body);
        } catch (JSONException js2) {
            js2.printStackTrace();
        }
        Logging.d(LOG_TAG, "setRemoteMultiStreamPlayState = " + message.toString());
        sendToSocket(message);
    }

    public long getRoomId(){
        return roomConfig.roomId;
    }

    /**
     * Returns new copies of the cached users carrying id, name and attribute, or null, rather than
     * an empty array, when no user is known.
     */
    public Constants.RtcRoomUserInfo[] getRoomUserInfos() {
        if (roomUsers.size() < 1) {
            return null;
        }
        Constants.RtcRoomUserInfo[] userList = new Constants.RtcRoomUserInfo[roomUsers.size()];

        int index = 0;
        for (Constants.RtcRoomUserInfo user : roomUsers.values()) {
            Constants.RtcRoomUserInfo roomUser = new Constants.RtcRoomUserInfo();
            userList[index] = roomUser;
            roomUser.userId = user.userId;
            roomUser.userName = user.userName;
            roomUser.attribute = user.attribute;
            index++;
        }
        return userList;
    }

    /**
     * Returns null for a null feed id or a user not in roomUsers.
     */
    public String getUserName(BigInteger feedId) {
        if (feedId != null) {
            if (roomUsers != null && roomUsers.get(feedId) != null) {
                return roomUsers.get(feedId).userName;
            }

        }
        return null;
    }

    /**
     * Big-room mode makes subscribeFeed request a feed without naming any mids.
     */
    public boolean isBigRoom() {
        return roomConfig.roomMode == Constants.RoomMode.BDRTC_ROOM_BIG_ROOM;
    }

    /**
     * Looks the id up in feedHandles, so it returns the subscriber handle carrying a feed, not an
     * entry of handles.
     */
    public JanusHandle getHandle(BigInteger handleId) {
        return (JanusHandle) feedHandles.get(handleId);
    }

    /**
     * Tears down the session. It sends destroy, sets roomState to 5 so subscriberCreateAnswer
     * sends nothing afterwards, and stops keepalive. In data channel mode it also clears
     * sessionId, destroys the data channel and resets the model session. A ReconnectTask is then
     * posted to the main handler.
     */
    public void release() {
        sendDestroy();
        roomConfig.roomState = 5;
        resetKeepAliveCounters();
        if (roomConfig.useDataChannel) {
            sessionId = null;
            dataChannel.destroy();
            brtcModel.resetSession();
        }
        handler.post(new ReconnectTask(this));
    }

    /**
     * Copies settings into roomConfig and ignores null. Screen sharing implies local audio and
     * video: HasAudio false with HasScreen true still sets hasAudio true. settingsApplied becomes
     * true, which stops detachAllHandles from sleeping between leave messages.
     */
    public void applySettings(RtcParameterSettings rtcParameterSettings) {
        if (rtcParameterSettings == null) {
            return;
        }

        this.roomConfig.signalChannelMode = rtcParameterSettings.signalChannelMode;
        this.roomConfig.subscribeMode = rtcParameterSettings.subscribeMode;
        this.roomConfig.subscribeMaxCount = rtcParameterSettings.subscribeMaxCount;
        this.roomConfig.hasAudio = rtcParameterSettings.HasAudio || rtcParameterSettings.HasScreen;
        this.roomConfig.hasRemoteAudio = rtcParameterSettings.HasRemoteAudio;
        this.roomConfig.hasScreen = rtcParameterSettings.HasScreen;
        this.roomConfig.hasVideo = rtcParameterSettings.HasVideo || rtcParameterSettings.HasScreen;
        this.roomConfig.hasRemoteVideo = rtcParameterSettings.HasRemoteVideo;
        this.roomConfig.hasData = rtcParameterSettings.HasData;
        this.roomConfig.connectTimeoutMs = rtcParameterSettings.ConnectionTimeoutMs;
        this.roomConfig.readTimeoutMs = rtcParameterSettings.ReadTimeoutMs;
        this.roomConfig.autoPublish = rtcParameterSettings.AutoPublish;
        this.roomConfig.autoSubscribe = rtcParameterSettings.AutoSubScribe;
        this.roomConfig.mediaServerIp = rtcParameterSettings.MediaServerIP;
        this.roomConfig.enableAudioLevel = rtcParameterSettings.EnableAudioLevel;
        this.roomConfig.audioLevelTopCount = rtcParameterSettings.AudioLevelTopCount;
        this.roomConfig.settingsApplied = true;
        this.roomConfig.keyAgreementProto = rtcParameterSettings.keyAgreementProto;

    }

}

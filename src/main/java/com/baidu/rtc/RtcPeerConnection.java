/*
 * Wraps a WebRTC PeerConnection for one publishing or subscribing side and serves as its observer.
 * initialize builds the RTC configuration from PeerConnectionParameters, creates the library peer
 * connection and starts the NdkPhoenix engine, so it must run before anything that touches
 * executor, config or peerConnection. Later work, such as applying SDP, reacting to remote tracks
 * and ICE state, bitrate limits and disposal, is wrapped in task objects and queued on the
 * TaskExecutor rather than run on the caller's thread. The hasError and disposed flags and the
 * RtcMediaController state are combined in isCloseOrError, which gates applyDescription. The
 * native engine parses and mocks SDP using flags read from clientState.
 */
package com.baidu.rtc;

import com.baidu.rtc.base.util.ListConverter;
import com.baidu.rtc.base.util.TaskExecutor;
import com.baidu.rtc.listener.DataChannelListener;
import com.baidu.rtc.listener.PeerConnectionEvents;
import com.baidu.rtc.logreport.LogReporter;
import com.baidu.rtc.logreport.LogReporter$ErrorType;
import com.baidu.rtc.logreport.LogReporter2;
import com.baidu.rtc.logreport.ReportEvent;
import com.baidu.rtc.model.FeedInfo;
import com.baidu.rtc.model.session.KeyAgreement;
import com.baidu.rtc.model.room.PeerConnectionParameters;
import com.baidu.rtc.model.room.RtcMediaController;
import com.baidu.rtc.ndk.NdkPhoenix;
import com.baidu.rtc.ndk.NdkPhoenix$NativeCallback;
import com.webrtc.DataChannel;
import com.webrtc.IceCandidate;
import com.webrtc.Logging;
import com.webrtc.MediaConstraints;
import com.webrtc.MediaStream;
import com.webrtc.MediaStreamTrack$MediaType;
import com.webrtc.PeerConnection;
import com.webrtc.PeerConnection$IceConnectionState;
import com.webrtc.PeerConnection$IceGatheringState;
import com.webrtc.PeerConnection$Observer;
import com.webrtc.PeerConnection$RTCConfiguration;
import com.webrtc.PeerConnection$SdpSemantics;
import com.webrtc.PeerConnection$SignalingState;
import com.webrtc.PeerConnectionFactory;
import com.webrtc.RtpParameters;
import com.webrtc.RtpParameters$Encoding;
import com.webrtc.RtpReceiver;
import com.webrtc.RtpSender;
import com.webrtc.RtpTransceiver;
import com.webrtc.SessionDescription;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class RtcPeerConnection implements PeerConnection$Observer {
    public static final int THOUSAND = 1000;
    public static final String TAG = "brtc_peerConnection";
    public static final boolean APPLY_AUDIO_SETTINGS_ON_CREATE = true;
    public static final BigInteger HUNDRED = new BigInteger("100");
    public static final BigInteger TWO_HUNDRED = new BigInteger("200");

    /**
     * Set true by createOffer, createLocalOffer and createAnswer in this class; any other change
     * goes through the static setOfferInProgress.
     */
    public boolean offerInProgress;
    public PeerConnection$RTCConfiguration config;
    /**
     * Created in initialize; dispose cancels it and sets it to null.
     */
    public Timer timer;
    public BigInteger sessionId;
    public PeerConnection peerConnection;
    public PeerConnectionEvents events;
    public TaskExecutor executor;
    public RtcMediaController clientState;
    /**
     * Volatile, so a dispose on one thread is seen by isCloseOrError and the dispose guard on
     * another; it is set once and never cleared here.
     */
    public volatile boolean disposed;
    public RtcPeerConnection$DataChannelManager dataChannels;
    /**
     * One StatsTimer per RtcStats$EventType, keyed by the enum ordinal and created lazily by
     * startStatsTimer; a plain HashMap, so callers must not use it from several threads at once.
     */
    public Map<Integer, RtcPeerConnection$StatsTimer> statsTimers;
    public int shareScreenType; // 0(default):没有分享屏幕，1：开始分享屏幕，2：停止分享屏幕
    /**
     * Set by reportError and never reset in this class; once true, isCloseOrError reports true and
     * applyDescription does nothing.
     */
    public boolean hasError;
    public RtpSender audioSender;
    /**
     * Filled in by getTrackInfos when it finds the screen transceiver; setScreenBitrate passes it
     * to the bitrate task.
     */
    public RtpSender screenSender;
    public ConcurrentHashMap pendingCandidates;
    public ConcurrentHashMap pendingSessions;
    public ConcurrentHashMap pendingTracks;
    public ConcurrentHashMap myCache;
    public NdkPhoenix nativeEngine;
    /**
     * Built once per connection with type 1 (offer) and 2 (answer), so every createOffer or
     * createAnswer call on this instance shares the same request object.
     */
    public RtcPeerConnection$SdpRequest offerRequest;
    public RtcPeerConnection$SdpRequest answerRequest;
    public boolean closed;
    /**
     * Registered with nativeEngine in initialize, before the engine's init call.
     */
    public NdkPhoenix$NativeCallback nativeCallback;
    public boolean isPublisher;
    public PeerConnectionParameters parameters;

    /**
     * Only allocates helpers and stores the side and parameters; no peer connection exists until
     * initialize runs.
     */
    public RtcPeerConnection(boolean isPublisher, PeerConnectionParameters parameters) {
        this.disposed = false;
        dataChannels = new RtcPeerConnection$DataChannelManager(this);
        statsTimers = new HashMap<>();
        shareScreenType = 0;
        hasError = false;
        audioSender = null;
        screenSender = null;

        pendingCandidates = new ConcurrentHashMap<>();
        pendingSessions = new ConcurrentHashMap<>();
        pendingTracks = new ConcurrentHashMap<>();
        myCache = new ConcurrentHashMap<>();
        nativeEngine = new NdkPhoenix();
        offerRequest = new RtcPeerConnection$OfferRequest(this, 1);
        answerRequest = new RtcPeerConnection$AnswerRequest(this, 2);
        closed = false;
        nativeCallback = new RtcPeerConnection$NativeMessageCallback(this);

        this.isPublisher = isPublisher;
        this.parameters = parameters;
    }

    /**
     * Static accessors that read or write a field of the given instance, or forward to one of its
     * private methods; the setters return the value they just stored.
     */
    public static int getShareScreenType(RtcPeerConnection pc) {
        return pc.shareScreenType;
    }

    public static boolean isCloseOrError(RtcPeerConnection pc) {
        return pc.isCloseOrError();
    }

    public static boolean isPublisher(RtcPeerConnection pc) {
        return pc.isPublisher;
    }

    public static RtcPeerConnection$SdpRequest getOfferRequest(RtcPeerConnection pc) {
        return pc.offerRequest;
    }

    public static NdkPhoenix getNativeEngine(RtcPeerConnection pc) {
        return pc.nativeEngine;
    }

    public static PeerConnectionParameters getParameters(RtcPeerConnection pc) {
        return pc.parameters;
    }

    public static boolean hasError(RtcPeerConnection pc) {
        return pc.hasError;
    }

    public static boolean isClosed(RtcPeerConnection pc) {
        return pc.closed;
    }

    public static Timer getTimer(RtcPeerConnection pc) {
        return pc.timer;
    }

    public static boolean isDisposed(RtcPeerConnection pc) {
        return pc.disposed;
    }

    public static RtcPeerConnection$DataChannelManager getDataChannels(RtcPeerConnection pc) {
        return pc.dataChannels;
    }

    public static RtcPeerConnection$SdpRequest getAnswerRequest(RtcPeerConnection pc) {
        return pc.answerRequest;
    }

    public static boolean setOfferInProgress(RtcPeerConnection pc, boolean offerInProgress) {
        pc.offerInProgress = offerInProgress;
        return offerInProgress;
    }

    public static RtcPeerConnection$DataChannelManager setDataChannels(RtcPeerConnection pc,
            RtcPeerConnection$DataChannelManager dataChannels) {
        pc.dataChannels = dataChannels;
        return dataChannels;
    }

    public static void onSetSdpFailure(RtcPeerConnection pc, String error) {
        pc.onSetSdpFailure(error);
    }

    public static NdkPhoenix setNativeEngine(RtcPeerConnection pc, NdkPhoenix nativeEngine) {
        pc.nativeEngine = nativeEngine;
        return nativeEngine;
    }

    public static SessionDescription applyAudioSettings(RtcPeerConnection pc, SessionDescription origin) {
        return pc.applyAudioSettings(origin);
    }

    public static void applyDescription(RtcPeerConnection pc, int type, SessionDescription description) {
        pc.applyDescription(type, description);
    }

    public static void createAnswer(RtcPeerConnection pc, MediaConstraints constraints) {
        pc.createAnswer(constraints);
    }

    public static boolean setClosed(RtcPeerConnection pc, boolean closed) {
        pc.closed = closed;
        return closed;
    }

    public static int setShareScreenType(RtcPeerConnection pc, int shareScreenType) {
        pc.shareScreenType = shareScreenType;
        return shareScreenType;
    }

    public static void onCreateSdpFailure(RtcPeerConnection pc, String error) {
        pc.onCreateSdpFailure(error);
    }

    /**
     * Passes the buffer to handleBuffer, whose body is empty, so the buffer has no effect here.
     */
    public static void dispatchBuffer(ByteBuffer buffer) {
        handleBuffer(buffer);
    }

    public static void handleBuffer(ByteBuffer buffer) {
        // Intentionally empty.
    }

    /**
     * Stores the executor and event sink, builds the configuration, creates the peer connection
     * with this object as observer, then hooks up and starts the native engine.
     */
    public void initialize(PeerConnectionFactory factory, TaskExecutor executor, PeerConnectionEvents events) {
        this.executor = executor;
        this.events = events;

        // The configuration starts with an empty ICE server list.
        ArrayList iceServers = new ArrayList<>();
        config = new PeerConnection$RTCConfiguration(iceServers);
        this.timer = new Timer();

        // Unified Plan is chosen only when settingsApplied is true; otherwise the library default
        // semantics stay. The same flag decides below whether onTrack or onAddStream handles
        // remote media.
        if (parameters.settingsApplied) {
            config.sdpSemantics = PeerConnection$SdpSemantics.UNIFIED_PLAN;
        }

        config.sum = parameters.rtcConfigOption;
        config.a = (0 == parameters.keyAgreementProto);
        // extraFlags is copied only when positive, so zero or a negative value leaves the
        // configuration default untouched.
        if (parameters.extraFlags > 0) {
            config.i = parameters.extraFlags;
        }

        // This local ElapsedTimer shadows the timer field and only measures how long
        // createPeerConnection takes, for the log line.
        RtcPeerConnection$ElapsedTimer timer = new RtcPeerConnection$ElapsedTimer();
        this.peerConnection = factory.createPeerConnection(config, this);
        Logging.d(TAG, "factory.createPeerConnection, isPublisher:" + isPublisher + "@" + timer.elapsedMs() + "ms");

        nativeEngine.setCallback(nativeCallback);
        // The key agreement value is turned into a KeyAgreement with fromValue; the same integer
        // also set config.a above, which is true only when it is 0.
        nativeEngine.init(KeyAgreement.fromValue(parameters.keyAgreementProto), parameters.target);
    }

    /**
     * When the executor is shut down, a SUBCRIBER_SET_REMOTE_SDP_FAILED report with code -1 is
     * sent and nothing is queued.
     */
    public void setSubscribeRemoteSdp(SessionDescription sess, MediaConstraints constraints) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "setSubscribeRemoteSdp，executor is already shutdown");
            LogReporter2.report(ReportEvent.SUBCRIBER_SET_REMOTE_SDP_FAILED, new Object[]{"setSubscribeRemoteSdp", -1, "executor is shutdown."});
            return;
        }
        // The timer starts before queuing and is handed to the task together with the description
        // and constraints.
        RtcPeerConnection$ElapsedTimer t = new RtcPeerConnection$ElapsedTimer();
        executor.execute(new RtcPeerConnection$SubscriberRemoteSdpTask(this, t, sess, constraints));
    }

    /**
     * Builds one FeedInfo per transceiver, holding its mid and a kind string; it returns an empty
     * list when there is no peer connection. For transceivers of audio, video with sender id
     * "ARDAMSv1", and plain video, the kinds are "audio", "video_screen" and "video". Any other
     * media type gets "".
     */
    public ArrayList getTrackInfos() {
        ArrayList trackInfos = new ArrayList();

        if (this.peerConnection == null) {
            return trackInfos;
        }
        for (RtpTransceiver tran : this.peerConnection.getTransceivers()) {
            String id = tran.getMid();
            String kind; // audio OR video_screen OR video

            if (tran.getMediaType() == MediaStreamTrack$MediaType.MEDIA_TYPE_AUDIO) {
                kind = "audio";
            } else if (tran.getMediaType() == MediaStreamTrack$MediaType.MEDIA_TYPE_VIDEO) {
                // The screen sender is recognised by its fixed sender id.
                if (tran.getSender() != null && "ARDAMSv1".equals(tran.getSender().id())) {
                    // Side effect: the matching sender is cached for setScreenBitrate.
                    screenSender = tran.getSender();
                    kind = "video_screen";
                } else {
                    kind = "video";
                }
            } else {
                kind = "";
            }

            FeedInfo info = new FeedInfo();
            info.id = id;
            info.kind = kind;
            trackInfos.add(info);
        }

        return trackInfos;
    }

    /**
     * The description is applied later by SetRemoteDescriptionTask through the executor, not
     * during this call.
     */
    public void applyRemoteDescription(SessionDescription sessionDescription) {
        executor.execute(new RtcPeerConnection$SetRemoteDescriptionTask(this, sessionDescription));
    }

    /**
     * The local description is applied the same way, through SetLocalDescriptionTask on the
     * executor.
     */
    public void applyLocalDescription(SessionDescription sessionDescription) {
        executor.execute(new RtcPeerConnection$SetLocalDescriptionTask(this, sessionDescription));
    }

    /**
     * Returns null on every call after the first. Otherwise it marks the object disposed and
     * clears events, so the failure handlers below stop notifying. It then cancels the timer and
     * returns the Future of the queued DisposeTask, which callers can wait on.
     */
    public Future dispose() {
        Logging.d(TAG, "peerConnection dispose isPublisher:" + isPublisher);

        if (disposed) {
            return null;
        }

        disposed = true;
        events = null;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return executor.submit(new RtcPeerConnection$DisposeTask(this));
    }

    public boolean isOfferInProgress() {
        return offerInProgress;
    }

    /**
     * Stops each timer but keeps the map entries, so startStatsTimer can restart the same
     * instances later.
     */
    public void stopAllStatsTimers() {
        for (Map.Entry<Integer, RtcPeerConnection$StatsTimer> entry : statsTimers.entrySet()) {
            RtcPeerConnection$StatsTimer timer = entry.getValue();
            if (timer != null) {
                timer.stop();
            }
        }
    }

    public void createDataChannels() {
        dataChannels.createChannels();
    }

    /**
     * clientState must be set before this call: its sdpFlags and sdpMode are passed to the native
     * parser, and nothing in this class assigns clientState.
     */
    public String parseSubscriberOfferAnswerSdp(String sdp) {
        return nativeEngine.parseSubscriberOfferAnswerSdp(sdp, clientState.sdpFlags, clientState.sdpMode);
    }

    public String parsePublisherOfferSdp(String sdp) {
        return nativeEngine.parsePublisherOfferSdp(sdp, clientState.sdpFlags, clientState.sdpMode);
    }

    /**
     * mockAll forces audio and video to true, while data always follows mockData. For example,
     * mockAll true with mockAudio false still passes audio true.
     */
    public String mockPublisherAnswerSdp(String sdp, int port, String host, String ufrag, String password,
            String fingerprint) {
        if (clientState.mockAll) {
            return nativeEngine.mockPublisherAnswerSdp(sdp, port, host, ufrag, password, fingerprint, true, true,
                    clientState.mockData);
        }
        return nativeEngine.mockPublisherAnswerSdp(sdp, port, host, ufrag, password, fingerprint,
                clientState.mockAudio, clientState.mockVideo, clientState.mockData);
    }

    /**
     * Same flag rule as the publisher variant, written with OR; mode is passed through unchanged.
     */
    public String mockSubscriberAnswerSdp(String sdp, int port, String host, String ufrag, String password,
            String fingerprint, int mode) {
        boolean mockAll = clientState.mockAll;
        boolean audio = mockAll || clientState.mockAudio;
        boolean video = mockAll || clientState.mockVideo;
        boolean data = clientState.mockData;
        return nativeEngine.mockSubscriberAnswerSdp(sdp, port, host, ufrag, password, fingerprint, mode, audio,
                video, data);
    }

    /**
     * The three SSRC lists are turned into int arrays by ListConverter before the native call.
     */
    public String mockSubscriberOfferSdp(String sdp, int port, String host, String ufrag, String password,
            String fingerprint, ArrayList audioSsrcs, ArrayList videoSsrcs, ArrayList screenSsrcs) {
        int[] audio = ListConverter.toIntArray(audioSsrcs);
        int[] video = ListConverter.toIntArray(videoSsrcs);
        int[] screen = ListConverter.toIntArray(screenSsrcs);
        return nativeEngine.mockSubscriberOfferSdp(sdp, port, host, ufrag, password, fingerprint, audio, video,
                screen);
    }

    /**
     * Does nothing when there is no peer connection; the result comes back through the shared
     * offerRequest.
     */
    public void createOffer(MediaConstraints constraints) {
        if (peerConnection != null) {
            offerInProgress = true;
            peerConnection.createOffer(offerRequest, constraints);
        }
    }

    /**
     * Unlike createOffer, this builds a fresh type-1 request for each call. CreateSdpCallback
     * observes creation and OfferCreatedTask handles the result, so concurrent offers do not share
     * state.
     */
    public void createLocalOffer(MediaConstraints constraints) {
        RtcPeerConnection$SdpRequest request = new RtcPeerConnection$SdpRequest(1);
        request.observer = new RtcPeerConnection$CreateSdpCallback(this, request);
        request.callback = new RtcPeerConnection$OfferCreatedTask(this, request);
        if (peerConnection != null) {
            offerInProgress = true;
            peerConnection.createOffer(request, constraints);
        }
    }

    /**
     * Returns false when there is no data channel manager; otherwise returns the manager's result.
     */
    public boolean sendData(ByteBuffer buffer, boolean binary) {
        return dataChannels != null ? dataChannels.sendData(buffer, binary) : false;
    }

    /**
     * The setBitrateInternal result is dropped, so callers cannot tell whether the task was
     * queued.
     */
    public void setAudioBitrate(Integer minBitrate, Integer maxBitrate, Integer maxFramerate) {
        setBitrateInternal(audioSender, minBitrate, maxBitrate, maxFramerate);
    }

    public void setScreenBitrate(Integer minBitrate, Integer maxBitrate, Integer maxFramerate) {
        setBitrateInternal(screenSender, minBitrate, maxBitrate, maxFramerate);
    }

    public void setShareScreenType(int shareScreenType) {
        this.shareScreenType = shareScreenType;
    }

    /**
     * Timers are keyed by enum ordinal; a type that was never started is only logged.
     */
    public void stopStatsTimer(RtcStats$EventType eventsType) {
        int ordinal = eventsType.ordinal();
        if (!statsTimers.containsKey(ordinal)) {
            Logging.d(TAG, "stopStatsTimer not found PeerStat!");
            return;
        }
        RtcPeerConnection$StatsTimer timer = statsTimers.get(ordinal);
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Audio-level polling is skipped unless parameters.audioLevelEnabled is set. Starting the same
     * type twice reuses its StatsTimer and calls start again with the new interval. Exceptions
     * from scheduling are logged, not thrown.
     */
    public void startStatsTimer(int intervalMs, RtcStats$EventType eventsType) {
        try {
            if (eventsType == RtcStats$EventType.GET_AUDIO_LEVEL_EVENT && !parameters.audioLevelEnabled) {
                return;
            }
            int ordinal = eventsType.ordinal();
            if (!statsTimers.containsKey(ordinal)) {
                statsTimers.put(ordinal, new RtcPeerConnection$StatsTimer(this, eventsType));
            }
            statsTimers.get(ordinal).start(intervalMs);
            Logging.d(TAG, "startStatsTimer, eventsType:" + eventsType);
        } catch (Exception e) {
            Logging.e(TAG, "Can not schedule statistics timer", e);
        }
    }

    /**
     * Matches each sender whose track's when() equals type and sets the active flag on every
     * encoding. The change reaches the sender only once the edited parameters are passed back
     * through setParameters. peerConnection must not be null.
     */
    public void setRtpSenderActive(boolean active, String type) {
        for (RtpSender sender : peerConnection.getSenders()) {
            if (sender.track() != null && type.equals(sender.track().when())) {
                RtpParameters parameters = sender.getParameters();
                Iterator iterator = parameters.encodings.iterator();
                while (iterator.hasNext()) {
                    ((RtpParameters$Encoding) iterator.next()).active = active;
                }
                sender.setParameters(parameters);
                Logging.d(TAG, "setRtpSenderActive, " + active + ", encodings:" + parameters.encodings.size() + ", type:" + type);
            }
        }
    }

    /**
     * A non-null listener is told at once about this connection through onConnection.
     */
    public void setDataChannelListener(DataChannelListener listener) {
        dataChannels.setListener(listener);
        if (listener != null) {
            listener.onConnection(this);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        // Observer callbacks arrive on the WebRTC library's thread, not the executor's; channels
        // opened by the remote side are handed to the manager here.
        Logging.d(TAG, "isPublisher:" + isPublisher + " New Data channel " + dataChannel.when());

        dataChannels.registerObserver(dataChannel);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // The guard only logs when the executor has stopped; no other work is done in this
        // callback.
        if (executor.isShutdown()) {
            Logging.w(TAG, "onIceCandidate isPublisher:" + isPublisher + " executor is already shutdown");
            return;
        }
    }

    @Override
    public void onCandidateMock(String sdp) {

    }

    @Override
    public void onRtlAnswerSdp(String sdp) {

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "onIceCandidatesRemoved isPublisher:" + isPublisher + " executor is already shutdown");
            return;
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "onAddStream isPublisher:" + isPublisher + " executor is already shutdown");
            return;
        }

        // When settingsApplied is true (Unified Plan), remote media is handled in onTrack, so this
        // callback returns early.
        if (parameters.settingsApplied) {
            return;
        }
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Logging.d(TAG, "isPublisher:" + isPublisher + " testing ... add track");
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        Logging.d(TAG, "isPublisher:" + isPublisher + " ... onTrack");

        // Mirrors onAddStream: tracks are processed only under Unified Plan, and the work runs in
        // RemoteTrackTask on the executor.
        if (!parameters.settingsApplied) {
            return;
        }

        if (executor.isShutdown()) {
            Logging.w(TAG, "onTrack isPublisher:" + isPublisher + ",executor is already shutdown");
            return;
        }
        executor.execute(new RtcPeerConnection$RemoteTrackTask(this, transceiver));
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "onRemoveStream isPublisher:" + isPublisher + " executor is already shutdown");
            return;
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection$IceConnectionState newState) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "onIceConnectionChange isPublisher:" + isPublisher + " executor is already shutdown");
            return;
        }
        // The state change is handled later by IceStateTask; nothing is queued once the executor
        // is shut down.
        executor.execute(new RtcPeerConnection$IceStateTask(this, newState));
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Logging.d(TAG, "isPublisher:" + isPublisher + " IceConnectionReceiving changed to " + receiving);
    }

    @Override
    public void onIceSessionCreated(String txt) {

    }

    @Override
    public void onIceSessionMtuCheckResult(boolean success) {

    }

    @Override
    public void onIceGatheringChange(PeerConnection$IceGatheringState newState) {
        Logging.d(TAG, "isPublisher:" + isPublisher + " IceGatheringState: " + newState);
    }

    @Override
    public void onRenegotiationNeeded() {

    }

    @Override
    public void onSignalingChange(PeerConnection$SignalingState newState) {
        Logging.d(TAG, "isPublisher:" + isPublisher + " SignalingState: " + newState);
    }

    /**
     * Rewrites the audio part of the SDP with SdpAudioModifier under parameters.audioSdpOption.
     * cbr is true only for the CBR bitrate mode, stereo only for the stereo channel setting, and
     * the level mode is copied as is. The description type is kept in the new SessionDescription.
     */
    private SessionDescription applyAudioSettings(SessionDescription origin) {
        String sdpDescription = origin.description;

        SdpAudioModifier$AudioParams ap = new SdpAudioModifier$AudioParams();
        ap.cbr = RtcParameterSettings$RtcAudioBitrateMode.RTC_AUDIO_BITRATE_CBR == parameters.audioBitrateMode;
        ap.levelMode = parameters.audioLevelMode;
        ap.stereo = RtcParameterSettings$RtcAudioChannel.RTC_AUDIO_STEREO == parameters.audioChannel;
        String revised = SdpAudioModifier.modify(parameters.audioSdpOption, sdpDescription, ap);

        return new SessionDescription(origin.type, revised);
    }

    /**
     * Uses the shared type-2 answerRequest, and sets offerInProgress just like createOffer does.
     */
    private void createAnswer(MediaConstraints constraints) {
        if (peerConnection != null) {
            offerInProgress = true;
            peerConnection.createAnswer(answerRequest, constraints);
        }
    }

    /**
     * Type 4 sets the remote description and type 3 the local one; any other type makes no call.
     * The request and its callbacks are built before the isCloseOrError check, so a closed or
     * failed connection simply drops them. For example, type 4 sends setRemoteDescription with a
     * SetSdpCallback tagged 4.
     */
    private void applyDescription(int type, SessionDescription description) {
        RtcPeerConnection$SdpRequest request = new RtcPeerConnection$SdpRequest(type);
        request.observer = new RtcPeerConnection$SetSdpCallback(this, type);
        request.callback = new RtcPeerConnection$ApplyDescriptionCallback(this, request, type, description);
        if (isCloseOrError()) {
            return;
        }
        if (type == 4) {
            peerConnection.setRemoteDescription(request, description);
            Logging.d(TAG, isPublisher + ", set remote Description finish, sdp:" + description);
        } else if (type == 3) {
            peerConnection.setLocalDescription(request, description);
            Logging.d(TAG, isPublisher + ", set local Description finish");
        }
    }

    /**
     * Returns false without queuing when the executor is shut down. Null Integers are passed on as
     * is, and the task receives maxBitrate before minBitrate, the reverse of this method's
     * parameter order.
     */
    private boolean setBitrateInternal(RtpSender sender, Integer minBitrate, Integer maxBitrate, Integer maxFramerate) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "setBitrateInternal，executor is already shutdown");
            return false;
        }
        executor.execute(new RtcPeerConnection$BitrateLimitTask(this, sender, maxBitrate, minBitrate, maxFramerate));
        return true;
    }

    /**
     * Marks the connection failed, then reports an offer failure for a publisher or an answer
     * failure for a subscriber. While a screen share is starting or stopping, the matching
     * callback gets code -1. For example, a publisher with shareScreenType 1 reports
     * PUBLISHER_CREATER_OFFER_FAILED and calls onShareScreenStart(-1, "onCreateFailure : " +
     * error).
     */
    private void onCreateSdpFailure(String error) {
        reportError("createSDP error: " + error);
        if (isPublisher) {
            LogReporter2.report(ReportEvent.PUBLISHER_CREATER_OFFER_FAILED, new Object[]{"SDPObserver-onCreateFailure", -1, LogReporter2.formatMessage(error)});
        } else {
            LogReporter2.report(ReportEvent.SUBSCRIBER_CREATER_ANSWER_FAILED, new Object[]{"SDPObserver-onCreateFailure", -1, LogReporter2.formatMessage(error)});
        }
        LogReporter.getInstance().reportError(LogReporter$ErrorType.PEERCONNECTION_CREATE_ERROR);

        if (events != null) {
            String message = "onCreateFailure : " + error;
            if (shareScreenType == 1) {
                events.onShareScreenStart(-1, message);
            } else if (shareScreenType == 2) {
                events.onShareScreenStop(-1, message);
            }
        }
    }

    /**
     * Picks the local or remote failure event by whether peerConnection.sum() is null, so
     * peerConnection must exist here. The share-screen callbacks get code -2, which separates set
     * failures from create failures.
     */
    private void onSetSdpFailure(String error) {
        reportError("setSDP error: " + error);
        if (isPublisher) {
            if (null == peerConnection.sum()) {
                LogReporter2.report(ReportEvent.PUBLISHER_SET_LOCAL_SDP_FAILED, new Object[]{"SDPObserver-onSetFailure", -1, LogReporter2.formatMessage(error)});
            } else {
                LogReporter2.report(ReportEvent.PUBLISHER_SET_REMOTE_SDP_FAILED, new Object[]{"SDPObserver-onSetFailure", -1, LogReporter2.formatMessage(error)});
            }
        } else {
            if (null == peerConnection.sum()) {
                LogReporter2.report(ReportEvent.SUBCRIBER_SET_LOCAL_SDP_FAILED, new Object[]{"SDPObserver-onSetFailure", -1, LogReporter2.formatMessage(error)});
            } else {
                LogReporter2.report(ReportEvent.SUBCRIBER_SET_REMOTE_SDP_FAILED, new Object[]{"SDPObserver-onSetFailure", -1, LogReporter2.formatMessage(error)});
            }
        }
        LogReporter.getInstance().reportError(LogReporter$ErrorType.PEERCONNECTION_CREATE_ERROR);

        if (events != null) {
            String message = "setSDP error : " + error;
            if (shareScreenType == 1) {
                events.onShareScreenStart(-2, message);
            } else if (shareScreenType == 2) {
                events.onShareScreenStop(-2, message);
            }
        }
    }

    /**
     * hasError is set before the shutdown check, so even after the executor stops, the flag still
     * blocks later applyDescription calls through isCloseOrError.
     */
    private void reportError(final String error) {
        Logging.e(TAG, "PeerConnection error: " + error);
        hasError = true;

        if (executor.isShutdown()) {
            Logging.w(TAG, "reportError executor is already shutdown");
            return;
        }
        executor.execute(new RtcPeerConnection$ReportErrorTask(this, error));
    }

    /**
     * True when there is no peer connection, an error was reported, dispose has run, or
     * clientState reports state 8; a null clientState skips that last check.
     */
    private boolean isCloseOrError() {
        if (peerConnection == null || hasError || disposed) {
            Logging.d(TAG, "checkIsCloseOrError <fail>, isPublisher:" + isPublisher + " error:" + hasError + ",isDestroy:" + disposed);
            return true;
        } else if (clientState != null && clientState.hasState(8)) {
            Logging.d(TAG, "checkIsCloseOrError <fail>, isPublisher:" + isPublisher + ",mClientState:" + clientState.state);
            return true;
        }

        return false;
    }
}

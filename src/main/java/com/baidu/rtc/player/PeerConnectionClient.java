/*
 * Drives a receiving WebRTC player. Public methods queue tasks on one single-thread executor,
 * which builds the factory, creates one PeerConnection per peer id, creates offers, applies remote
 * SDP, sets volume and tears connections down. Connections are held as PeerConnectionHolder
 * entries in a concurrent map, each with a PeerObserver and an SdpHandler that reach back in
 * through the static accessors. A separate one-thread executor runs the stats timer. Expected
 * order: setters, initialize, startPeerConnection, createOffer, then setRemoteDescription with the
 * answer, and finally release; the lock guards each check-then-submit against release.
 */
package com.baidu.rtc.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.rtc.player.stats.StatsCollector;
import com.webrtc.AudioTrack;
import com.webrtc.EglBase;
import com.webrtc.EglBase$Context;
import com.webrtc.Logging;
import com.webrtc.Logging$Severity;
import com.webrtc.MediaConstraints;
import com.webrtc.MediaConstraints$KeyValuePair;
import com.webrtc.NetworkMonitor;
import com.webrtc.PeerConnection;
import com.webrtc.PeerConnection$CandidateNetworkPolicy;
import com.webrtc.PeerConnection$RTCConfiguration;
import com.webrtc.PeerConnection$SdpSemantics;
import com.webrtc.PeerConnectionFactory;
import com.webrtc.PeerConnectionFactory$Options;
import com.webrtc.PeerConnectionFactory$me;
import com.webrtc.PeerConnectionFactory$me$wa;
import com.webrtc.SessionDescription;
import com.webrtc.VideoTrack;
import com.webrtc.audio.AudioDeviceModule;
import com.webrtc.audio.JavaAudioDeviceModule;
import com.webrtc.end;
import com.webrtc.rain$ke;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Peer connection client implementation.
 */
public class PeerConnectionClient {
    /**
     * Log tag shared by this class and all its observer, forwarder and task classes.
     */
    public static final String TAG = "BRTCPlayerClient";
    public static final boolean DEBUG_LOG = false;
    /**
     * Starting mtu value; setMtu changes it for connections created afterwards.
     */
    public static final int DEFAULT_MTU = 1052;
    public PeerConnectionFactory peerConnectionFactory;
    public String signalingUrl;
    /**
     * Maps a BigInteger peer id to its PeerConnectionHolder. createPeerConnection fills it;
     * closePeerConnection and closeAllConnections empty it. StatsCollectTask reads it from the
     * stats thread.
     */
    public ConcurrentHashMap peerConnections;
    /**
     * Client-wide rather than per peer: the latest added stream overwrites these tracks, and any
     * removed stream clears both.
     */
    public AudioTrack remoteAudioTrack;
    public MediaConstraints offerConstraints;
    /**
     * Runs every connection task in submission order. It is created in the constructor and shut
     * down by release. After release, submissions are refused with a warning, and initialize
     * cannot rebuild anything on this client.
     */
    public ScheduledExecutorService executor;
    public EglBase eglBase;
    public PeerConnectionClient$PeerConnectionEvents events;
    /**
     * Set by notifyPeerError after the first error and cleared by initialize and
     * createPeerConnectionFactory. While true, new connections, offers and remote descriptions are
     * skipped.
     */
    public boolean closed;
    public boolean verboseLogging = false;
    public Context appContext;
    /**
     * Guards each executor check-and-submit in the public methods and observers, and the shutdown
     * in release.
     */
    public Object lock = new Object();
    public PeerConnectionClient$NetworkForwarder networkObserver;
    public StatsCollector statsCollector;
    public ScheduledExecutorService statsExecutor;
    /**
     * Only one schedule exists for all peers, because startStatsTimer cancels the previous one;
     * with several peers, only the most recently connected one is sampled.
     */
    public ScheduledFuture statsFuture;
    /**
     * UDP_MINISDP and UDP_RTL change password derivation, offer setup, a field trial and remote
     * SDP handling.
     */
    public BRTCPlayerParameters$SignalingMode signalingMode = BRTCPlayerParameters$SignalingMode.UNKNOWN;
    public VideoTrack remoteVideoTrack;
    /**
     * Codec names are placed into field trials, and an empty string leaves that trial out.
     */
    public String videoCodec = "h264";
    public String audioCodec = "mp4a-adts_48000";
    /**
     * Also read on every ICE connect as the stats timer period.
     */
    public int statsIntervalMs = 1000;
    /**
     * healthDownMs and linkBreakMs reach the StatsCollector only when initialize first creates it,
     * so later setter calls do not change an existing collector.
     */
    public int healthDownMs = 5000;
    public int linkBreakMs = 10000;
    /**
     * Only values above zero add the base delay trial.
     */
    public int playerBaseDelay = 0;
    public boolean videoDumpEnabled = false;
    public boolean spsPpsIdrEnabled = true;
    /**
     * Placed in each new connection's configuration, and in UDP_RTL mode also attached to remote
     * SDP as text.
     */
    public int mtu = DEFAULT_MTU;
    /**
     * Read only when the factory is built; the factory option me receives its negation.
     */
    public boolean encryptionEnabled = true;
    public boolean bFrameEnabled = false;
    public boolean silentStartEnabled = false;
    public String externalLibPath;
    public boolean externalLibEnabled = true;
    public boolean forceSoftwareDecoder = false;
    /**
     * In UDP_MINISDP mode, setSignalingUrl fills this from the URL host when it is empty. A
     * non-empty value goes into each connection's configuration and, in UDP_RTL mode, into remote
     * SDP.
     */
    public String password;

    private PeerConnectionClient() {
        executor = Executors.newSingleThreadScheduledExecutor();
        peerConnections = new ConcurrentHashMap();
    }

    /**
     * Static accessors through which the observer, forwarder and task classes read and write this
     * client's fields directly.
     */
    public static boolean isClosed(PeerConnectionClient client) {
        return client.closed;
    }

    public static ScheduledFuture getStatsFuture(PeerConnectionClient client) {
        return client.statsFuture;
    }

    public static ScheduledExecutorService getExecutor(PeerConnectionClient client) {
        return client.executor;
    }

    public static StatsCollector getStatsCollector(PeerConnectionClient client) {
        return client.statsCollector;
    }

    public static ConcurrentHashMap getConnections(PeerConnectionClient client) {
        return client.peerConnections;
    }

    public static AudioTrack getRemoteAudioTrack(PeerConnectionClient client) {
        return client.remoteAudioTrack;
    }

    public static int getStatsIntervalMs(PeerConnectionClient client) {
        return client.statsIntervalMs;
    }

    public static PeerConnectionClient$PeerConnectionEvents getEvents(PeerConnectionClient client) {
        return client.events;
    }

    public static Object getLock(PeerConnectionClient client) {
        return client.lock;
    }

    public static VideoTrack getRemoteVideoTrack(PeerConnectionClient client) {
        return client.remoteVideoTrack;
    }

    public static VideoTrack setRemoteVideoTrack(PeerConnectionClient client, VideoTrack track) {
        client.remoteVideoTrack = track;
        return track;
    }

    public static AudioTrack setRemoteAudioTrack(PeerConnectionClient client, AudioTrack track) {
        client.remoteAudioTrack = track;
        return track;
    }

    /**
     * Entry point for errors raised off the executor: the message is logged now, and the listener
     * is told later on the executor.
     */
    public static void reportError(final PeerConnectionClient client, final String errorMessage) {
        client.logErrorAndNotify(errorMessage);
    }

    /**
     * Returns a new client on every call; the class lock only serializes construction and nothing
     * is cached.
     */
    public static PeerConnectionClient getInstance() {
        synchronized (PeerConnectionClient.class) {
            return new PeerConnectionClient();
        }
    }

    /**
     * The codec, feature and delay setters only store values that createPeerConnectionFactory
     * reads, so they take effect only if called before InitTask runs; mtu and password are read
     * per connection.
     */
    public void setSpsPpsIdrEnabled(final boolean spsPpsIdrEnabled) {
        this.spsPpsIdrEnabled = spsPpsIdrEnabled;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMtu(final int mtu) {
        this.mtu = mtu;
    }

    public void setForceSoftwareDecoder(boolean forceSoftwareDecoder) {
        this.forceSoftwareDecoder = forceSoftwareDecoder;
    }

    public BRTCPlayerParameters$SignalingMode getSignalingMode() {
        return signalingMode;
    }

    public void setVideoCodec(final String codec) {
        this.videoCodec = codec;
    }

    public void setVideoDumpEnabled(final boolean enabled) {
        this.videoDumpEnabled = enabled;
    }

    public void setSilentStartEnabled(final boolean enabled) {
        this.silentStartEnabled = enabled;
    }

    public void setBFrameEnabled(final boolean enabled) {
        this.bFrameEnabled = enabled;
    }

    public void setLinkBreakMs(int linkBreakMs) {
        this.linkBreakMs = linkBreakMs;
    }

    /**
     * Logging happens now, but the listener call is deferred to the executor so it follows
     * already-queued work; after shutdown the error is only logged.
     */
    private void logErrorAndNotify(final String errorMessage) {
        Logging.e(TAG, "peer connection error: " + errorMessage);
        if (executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            return;
        }
        executor.execute(new NotifyErrorTask(this, errorMessage));
    }

    /**
     * Builds the audio device module with the error forwarder attached. Any exception is printed
     * and null is returned, and createPeerConnectionFactory passes that null on to the factory
     * builder.
     */
    private AudioDeviceModule createAudioDeviceModule() {
        // Set audio track error callbacks.
        PeerConnectionClient$AudioTrackErrorForwarder audioTrackErrorForwarder =
                new PeerConnectionClient$AudioTrackErrorForwarder(this);
        AudioDeviceModule module = null;
        try {
            module = JavaAudioDeviceModule.wa(appContext)
                    .wa(audioTrackErrorForwarder)
                    .when(48000)
                    .end(true)
                    .wa(2)
                    .wa();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return module;
    }

    public void setHealthDownMs(int healthDownMs) {
        this.healthDownMs = healthDownMs;
    }

    public void setVerboseLogging(final boolean verbose) {
        verboseLogging = verbose;
    }

    /**
     * Runs on the executor through InitTask.
     */
    private void initFactory(Context context) {
        createPeerConnectionFactory(context);
    }

    public void setAudioCodec(final String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /**
     * Rebuilds the offer constraints and then creates the connection. On failure it queues an
     * error notification and rethrows; because the task was submitted to a scheduled executor, the
     * exception ends only this task and later tasks still run.
     */
    private void setupPeerConnection(final BigInteger peerId) {
        try {
            setupOfferConstraints();
            maybeCreatePeerConnection(peerId);
        } catch (Exception e) {
            e.printStackTrace();
            logErrorAndNotify("Failed to create peer connection: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Without a factory, or after an error, the peer id gets no entry in peerConnections.
     */
    private void maybeCreatePeerConnection(final BigInteger peerId) {
        if (peerConnectionFactory != null && !closed) {
            createPeerConnection(peerId);
            return;
        }
        Logging.e(TAG, "PeerConnection factory is not created");
    }

    /**
     * Fills the configuration with PLAN_B, the signaling mode value, the password when non-empty,
     * mtu and LOW_COST, with no ICE servers. It then registers a holder for the peer id. The
     * observer and handler receive the connection only at attach, so callbacks raised while the
     * connection is being built are dropped.
     */
    private PeerConnection createPeerConnection(final BigInteger peerId) {
        Logging.d(TAG, "Create peer connection.");
        ArrayList iceServers = new ArrayList<>();
        PeerConnection$RTCConfiguration rtcConfig = new PeerConnection$RTCConfiguration(iceServers);
        rtcConfig.c = PeerConnection$SdpSemantics.PLAN_B;
        rtcConfig.sum = 400;
        rtcConfig.a = Boolean.FALSE;
        rtcConfig.rain = signalingMode.getValue();
        if (!TextUtils.isEmpty(password)) {
            rtcConfig.ag = password;
        }
        rtcConfig.ain = mtu;
        rtcConfig.end = PeerConnection$CandidateNetworkPolicy.LOW_COST;
        PeerConnectionClient$PeerObserver observer = new PeerConnectionClient$PeerObserver(this);
        PeerConnectionClient$SdpHandler sdpHandler = new PeerConnectionClient$SdpHandler(this);
        PeerConnection peerConnection = peerConnectionFactory.wa(rtcConfig, observer);
        PeerConnectionHolder holder = new PeerConnectionHolder();
        holder.peerId = peerId;
        holder.sdpHandler = sdpHandler;
        holder.observer = observer;
        holder.peerConnection = peerConnection;
        // A repeated peer id replaces the earlier holder in the map without closing it.
        peerConnections.put(peerId, holder);
        observer.attach(holder);
        sdpHandler.attach(holder);
        Logging.d(TAG, "Peer connection created.");
        return peerConnection;
    }

    private void closeAll() {
        closeAllConnections();
    }

    public void setEncryptionEnabled(final boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * In UDP_MINISDP mode with no password set, the URL's host becomes the password. The mode is
     * checked only here, so setSignalingMode must be called first for this to apply.
     */
    public void setSignalingUrl(String signalingUrl) {
        this.signalingUrl = signalingUrl;
        if (signalingMode == BRTCPlayerParameters$SignalingMode.UDP_MINISDP) {
            if (TextUtils.isEmpty(password)) {
                Uri uri = Uri.parse(signalingUrl);
                password = uri.getHost();
            }
        }
    }

    public void setStatsIntervalMs(final int statsIntervalMs) {
        this.statsIntervalMs = statsIntervalMs;
    }

    public void setSignalingMode(BRTCPlayerParameters$SignalingMode signalingMode) {
        this.signalingMode = signalingMode;
    }

    public void setPlayerBaseDelay(final int playerBaseDelay) {
        this.playerBaseDelay = playerBaseDelay;
    }

    /**
     * Recreated on each setupPeerConnection, asking to receive both audio and video.
     */
    private void setupOfferConstraints() {
        offerConstraints = new MediaConstraints();
        offerConstraints.wa.add(new MediaConstraints$KeyValuePair("OfferToReceiveAudio", "true"));
        offerConstraints.wa.add(new MediaConstraints$KeyValuePair("OfferToReceiveVideo", "true"));
    }

    public void setExternalLib(final boolean enabled, final String path) {
        this.externalLibEnabled = enabled;
        this.externalLibPath = path;
    }

    /**
     * Runs on the executor as ReleaseTask, the last task before shutdown. For each holder it marks
     * it closed, detaches its handlers, calls wa and me on its connection and drops the reference.
     * It then empties the map, disposes the factory and raises onPeerConnectionClosed. Detaching
     * first makes late callbacks from closing connections hit the null-connection checks.
     */
    private void closeAllConnections() {
        Logging.d(TAG, "Closing all peer connection.");
        if (peerConnections != null) {
            int size = peerConnections.size();

            for (int i = 0; i < size; i++) {
                PeerConnectionHolder holder = (PeerConnectionHolder) peerConnections.values().toArray()[i];
                holder.closed = true;
                if (holder.sdpHandler != null) {
                    holder.sdpHandler.detach();
                    holder.sdpHandler = null;
                }
                if (holder.observer != null) {
                    holder.observer.detach();
                    holder.observer = null;
                }
                if (holder.peerConnection != null) {
                    holder.peerConnection.wa();
                    holder.peerConnection.me();
                    holder.peerConnection = null;
                }
            }
            peerConnections.clear();

        }

        Logging.d(TAG, "Closing peer connection factory.");
        if (peerConnectionFactory != null) {
            peerConnectionFactory.wa();
            peerConnectionFactory = null;
            PeerConnectionFactory.pass();
            PeerConnectionFactory.and();
        }
        Logging.d(TAG, "callback onPeerConnectionClosed.");
        // events must be non-null here; it is the listener given to initialize.
        events.onPeerConnectionClosed();
        Logging.d(TAG, "Closing peer connection done.");
    }

    /**
     * Resets per-session state and creates the stats executor and collector if they are missing,
     * then queues InitTask to build the factory. appContext and the factory stay null until that
     * task runs. eglBase must be non-null, because factory setup reads its context.
     */
    public void initialize(final Context context,
                           EglBase baseContext, final PeerConnectionClient$PeerConnectionEvents events) {
        this.events = events;
        this.appContext = null;
        this.eglBase = baseContext;
        this.peerConnectionFactory = null;
        this.closed = false;

        this.remoteVideoTrack = null;
        this.remoteAudioTrack = null;
        if (statsExecutor == null) {
            statsExecutor = Executors.newScheduledThreadPool(1);
        }
        if (statsCollector == null) {
            statsCollector = new StatsCollector(statsIntervalMs);
            statsCollector.setLinkBreakMs(linkBreakMs);
            statsCollector.setHealthDownMs(healthDownMs);
            // The forwarder keeps the events object from this first creation, and a later
            // initialize with another listener does not replace it until release clears the
            // collector.
            statsCollector.setLinkHealthListener(new PeerConnectionClient$LinkHealthForwarder(this, events));
        }
        if (executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            return;
        }
        // The factory is built on the executor, so initialize returns before it exists.
        executor.execute(new InitTask(this, context));
    }

    /**
     * Only the first error after initialize reaches the listener. Setting closed also blocks new
     * connections, offers and remote descriptions.
     */
    private void notifyPeerError(String errorMessage) {
        if (!closed) {
            events.onPeerConnectionError(errorMessage);
            closed = true;
        }
    }

    /**
     * Same per-holder teardown as closeAllConnections, but for one id and without disposing the
     * factory. An unknown id does nothing and raises no onPeerClosed.
     */
    private void closePeerConnection(BigInteger peerId) {
        Logging.d(TAG, "Closing peer connection: " + peerId);

        if (this.peerConnections != null) {
            PeerConnectionHolder holder = (PeerConnectionHolder) peerConnections.get(peerId);
            if (null != holder) {
                if (holder.sdpHandler != null) {
                    holder.sdpHandler.detach();
                    holder.sdpHandler = null;
                }
                if (holder.observer != null) {
                    holder.observer.detach();
                    holder.observer = null;
                }
                if (holder.peerConnection != null) {
                    holder.peerConnection.wa();
                    holder.peerConnection.me();
                    holder.peerConnection = null;
                }
                this.peerConnections.remove(peerId);
                Logging.d(TAG, peerId + " : peer connection  closed.");
                events.onPeerClosed(peerId);
            }
        }
    }

    /**
     * The executor runs tasks in order, so calling initialize first means the factory exists when
     * StartPeerTask runs, unless factory creation threw.
     */
    public void startPeerConnection(final EglBase$Context ctx, BigInteger peerId) {
        synchronized (lock) {
            if (executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
                return;
            }
            executor.execute(new StartPeerTask(this, peerId));
        }
    }

    /**
     * Silently ignores null ids, unknown or closed holders, and holders whose audio track was
     * never set by handleAddStream. The volume reaches the track's wa unchanged.
     */
    private void applyVolume(BigInteger peerId, double volume) {
        if (this.peerConnections == null) return;
        if (peerId == null) return;
        PeerConnectionHolder holder = (PeerConnectionHolder) peerConnections.get(peerId);
        if (holder == null || holder.closed || holder.remoteAudioTrack == null) return;
        Logging.d(TAG, "setVolume: " + peerId + " volume: " + volume);
        holder.remoteAudioTrack.wa(volume);
    }

    /**
     * Builds the field-trials string and initializes PeerConnectionFactory with it. It then
     * creates the factory from options, the audio module and a video decoder factory, registers
     * the network forwarder and sets log verbosity. Trials are concatenated Name/Value/ pieces, so
     * each piece must end with a slash; for example, videoCodec h264 appends
     * BRTC.Video.Codec.Type/h264/.
     */
    private void createPeerConnectionFactory(Context context) {
        Logging.d(TAG, "Create peer connection factory.");
        closed = false;
        appContext = context;
        String feedbackNackRtx = "WebRTC-FlexFEC-03-Advertised/Enabled/" +
                "WebRTC-FlexFEC-03/Enabled/" +
                "BRTC-Encoder-BitrateMode/2/";
        final String HW_ENCODER_FIELD_TRIALS = "BRTC.HisiH264HW/Enabled/";
        feedbackNackRtx += HW_ENCODER_FIELD_TRIALS;
        // enable media-tek hardware-decoder.
        final String MTK_DECODER_FIELD_TRIALS = "BRTC.MTK.H264.Decode/Enabled/";
        feedbackNackRtx += MTK_DECODER_FIELD_TRIALS;
        final String MTK_H264_DECODER_FIELD_TRIALS = "BRTC.MTK.H264.Decode/Enabled/";
        feedbackNackRtx += MTK_H264_DECODER_FIELD_TRIALS;
        // enable aac codec.
        final String AAC_DECODER_FIELD_TRIALS = "BRTC.Aac.Codec/Enabled/";
        feedbackNackRtx += AAC_DECODER_FIELD_TRIALS;
        // network detection switch.
        final String NETWORK_DETECTION_FIELD_TRIALS = "BRTC.Network.Detection.Mode/0/";
        feedbackNackRtx += NETWORK_DETECTION_FIELD_TRIALS;
        // enable h264 high profile.
        final String H264_HIGH_PROFILE_FIELD_TRIALS = "WebRTC-H264HighProfile/Enabled/";
        feedbackNackRtx += H264_HIGH_PROFILE_FIELD_TRIALS;

        // enable mediaTek
        final String MTK_FIELD_TRIALS = "WebRTC-MediaTekH264/Enabled/";
        feedbackNackRtx += MTK_FIELD_TRIALS;

        final String RTX_FIELD_TRIALS = "BRTC.Jitter.Retransmission/Enabled/";
        feedbackNackRtx += RTX_FIELD_TRIALS;

        final String ADD_RTT_FIELD_TRIALS = "WebRTC-AddRttToPlayoutDelay/Enabled/";
        feedbackNackRtx += ADD_RTT_FIELD_TRIALS;

        // player instance.
        final String PLAYER_INSTANCE_FIELD_TRIALS = "BRTC.Instance.Player/Enabled/";
        feedbackNackRtx += PLAYER_INSTANCE_FIELD_TRIALS;
        // UDP_RTL adds one extra trial, and the other modes add nothing here.
        if (signalingMode == BRTCPlayerParameters$SignalingMode.UDP_RTL) {
            final String PLAYER_SIGNAL_TYPE_FIELD_TRIALS = "BRTC.Player.SignalingOverRtlUDP/Enabled/";
            feedbackNackRtx += PLAYER_SIGNAL_TYPE_FIELD_TRIALS;
        }
        // video codec.
        if (!TextUtils.isEmpty(videoCodec)) {
            final String VIDEO_CODEC_FIELD_TRIALS = "BRTC.Video.Codec.Type/" + videoCodec + "/";
            feedbackNackRtx += VIDEO_CODEC_FIELD_TRIALS;
        }
        // audio codec.
        if (!TextUtils.isEmpty(audioCodec)) {
            final String AUDIO_CODEC_FIELD_TRIALS = "BRTC.Audio.Codec.Type/" + audioCodec + "/";
            feedbackNackRtx += AUDIO_CODEC_FIELD_TRIALS;
        }
        // b-frame.
        if (bFrameEnabled) {
            final String BFRAME_CODEC_FIELD_TRIALS = "BRTC.Player.BFrame/Enabled/";
            feedbackNackRtx += BFRAME_CODEC_FIELD_TRIALS;
        }
        if (silentStartEnabled) {
            final String SILENT_START_CODEC_FIELD_TRIALS = "BRTC.Player.SilentStart/Enabled/";
            feedbackNackRtx += SILENT_START_CODEC_FIELD_TRIALS;
        }
        // player base delay.
        if (playerBaseDelay > 0) {
            final String PLAYER_BASE_DELAY_FIELD_TRIALS = "BRTC.Player.BaseDelay/" + playerBaseDelay + "/";
            feedbackNackRtx += PLAYER_BASE_DELAY_FIELD_TRIALS;
        }
        if (spsPpsIdrEnabled) {
            feedbackNackRtx += "WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/";
        }
        if (videoDumpEnabled) {
            feedbackNackRtx += "BRTC.Player.VideoDump/Enabled/";
        }
        if (forceSoftwareDecoder) {
            feedbackNackRtx += "BRTC.ForceSoftwareDecoder/Enabled/";
        }
        PeerConnectionFactory$me$wa builder = PeerConnectionFactory$me.wa(context).wa(feedbackNackRtx);
        // enable external lib
        Logging.d(TAG, "Enable external lib: " +
                externalLibEnabled + " path:" + externalLibPath);
        // Both conditions must hold; an enabled flag with an empty path adds nothing.
        if (externalLibEnabled && !TextUtils.isEmpty(externalLibPath)) {
            builder.wa(new rain$ke());
            builder.ke(externalLibPath);
        }
        PeerConnectionFactory.wa(builder.wa());
        final AudioDeviceModule adm = createAudioDeviceModule();

        // Requires eglBase from initialize to be non-null.
        final end defaultVideoDecoderFactory = new end(
                eglBase.getEglBaseContext(), true);

        // Decoder events go straight to the listener without passing through the executor.
        defaultVideoDecoderFactory.wa(
                new PeerConnectionClient$DecoderCallbackForwarder(events));
        // Create peer connection factory.
        PeerConnectionFactory$Options options = new PeerConnectionFactory$Options();
        options.ke = true;
        options.me = !encryptionEnabled;
        peerConnectionFactory = PeerConnectionFactory.sep()
                .wa(options)
                .wa(adm)
                .wa(defaultVideoDecoderFactory)
                .wa();
        // Registered once per client, so a later factory build keeps the first forwarder and its
        // listener.
        if (networkObserver == null) {
            networkObserver = new PeerConnectionClient$NetworkForwarder(events);
            NetworkMonitor.getInstance().wa(networkObserver);
        }

        Logging.d(TAG, "Peer connection factory created.");
        // Released right after the factory is created from it; this is skipped when module
        // creation returned null.
        if (adm != null) {
            adm.release();
        }

        // Verbose mode adds thread names and timestamps to WebRTC logging; otherwise only errors
        // are logged.
        if (verboseLogging) {
            Logging.enableLogThreads();
            Logging.enableLogTimeStamps();
            Logging.enableLogToDebugOutput(Logging$Severity.LS_VERBOSE);
        } else {
            Logging.enableLogToDebugOutput(Logging$Severity.LS_ERROR);
        }
    }

    /**
     * offerRequested is stored before the null and closed check, so it is recorded even when no
     * offer is made. For UDP_MINISDP or UDP_RTL with a signaling URL, the URL is passed to the
     * connection before the offer call.
     */
    private void sendOffer(final BigInteger peerId, boolean streamVideoEnabled) {
        PeerConnectionHolder holder = (PeerConnectionHolder) peerConnections.get(peerId);
        holder.offerRequested = streamVideoEnabled;
        if (holder.peerConnection == null || closed) {
            return;
        }
        Logging.d(TAG, "PC Create OFFER");

        if ((this.signalingMode == BRTCPlayerParameters$SignalingMode.UDP_MINISDP ||
                this.signalingMode == BRTCPlayerParameters$SignalingMode.UDP_RTL) &&
                !TextUtils.isEmpty(signalingUrl)) {
            holder.peerConnection.wa(signalingUrl);
        }

        holder.peerConnection.ke(holder.sdpHandler, offerConstraints);
    }

    private void requestOffer(final BigInteger peerId, boolean enabled) {
        sendOffer(peerId, enabled);
    }

    /**
     * Rewrites every sendrecv in the server SDP to sendonly before applying it; for example,
     * a=sendrecv becomes a=sendonly. The holder's SdpHandler observes this set as well.
     */
    private void applyRemoteDescription(final BigInteger peerId, final SessionDescription serverSdp) {
        PeerConnectionHolder holder = (PeerConnectionHolder) peerConnections.get(peerId);
        PeerConnection peerConnection = holder.peerConnection;
        PeerConnectionClient$SdpHandler sdpObserver = holder.sdpHandler;

        // removePeerConnection sets holder.closed at once, so a description queued before removal
        // is dropped here.
        if (peerConnection == null || holder.closed || closed) {
            Logging.e(TAG, "Drop invoke setRemoteDescription since invalid status.");
            return;
        }
        String sdpDescription = serverSdp.sep;
        if (!TextUtils.isEmpty(sdpDescription)) {
            if (sdpDescription.contains("sendrecv")) {
                sdpDescription = sdpDescription.replace("sendrecv", "sendonly");
            }
        }

        SessionDescription remoteSdp = new SessionDescription(
                serverSdp.when, sdpDescription);

        // In UDP_RTL mode, the password and the mtu as text (for example "1052") are passed to the
        // SDP's wa.
        if (signalingMode == BRTCPlayerParameters$SignalingMode.UDP_RTL) {
            remoteSdp.wa(password, "" + mtu);
        }
        Logging.d(TAG, "setRemoteDescription: " + remoteSdp.sep);
        peerConnection.ke(sdpObserver, remoteSdp);
    }

    /**
     * Dropped silently once the executor is shut down.
     */
    public void setVolume(final BigInteger peerId, final double volume) {
        synchronized (lock) {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(new SetVolumeTask(this, peerId, volume));
            }
        }
    }

    /**
     * Marks the holder closed at once so queued stats and remote-description work stops. It then
     * cancels the single stats schedule shared by all peers and queues the actual teardown.
     */
    public void removePeerConnection(final BigInteger peerId) {
        synchronized (lock) {
            if (executor != null && !executor.isShutdown()) {
                if (peerConnections != null) {
                    PeerConnectionHolder holder = (PeerConnectionHolder) peerConnections.get(peerId);
                    if (null != holder) {
                        holder.closed = true;
                    }
                }
                if (this.statsFuture != null) {
                    Logging.d(TAG, "cancel stats future.");
                    this.statsFuture.cancel(true);
                    this.statsFuture = null;
                }

                executor.execute(new RemovePeerTask(this, peerId));
            }
        }
    }

    /**
     * Order matters. Stats are stopped and the collector released first. Then ReleaseTask is
     * queued before shutdown, so it still runs after all pending tasks. shutdown lets queued tasks
     * finish but refuses new ones, so a second release has its execute rejected with an exception
     * that the catch only logs.
     */
    public void release() {
        try {
            synchronized (lock) {
                if (statsExecutor != null) {
                    if (this.statsFuture != null) {
                        Logging.d(TAG, "cancel stats future.");
                        this.statsFuture.cancel(true);
                        this.statsFuture = null;
                    }
                    Logging.d(TAG, "mStatsExecutor.shutdownNow ");
                    statsExecutor.shutdownNow();
                    statsExecutor = null;
                }
                if (networkObserver != null) {
                    NetworkMonitor.getInstance().ke(networkObserver);
                }
                if (this.statsCollector != null) {
                    this.statsCollector.release();
                    this.statsCollector = null;
                }
                executor.execute(new ReleaseTask(this));
                executor.shutdown();
            }
        } catch (Exception e) {
            Logging.d(TAG, "pc close exception:" + e.getMessage());
        }
    }

    public void createOffer(final BigInteger peerId, boolean streamVideoEnabled) {
        synchronized (lock) {
            if (executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
                return;
            }
            executor.execute(new CreateOfferTask(this, peerId, streamVideoEnabled));
        }
    }

    public void setRemoteDescription(final BigInteger peerId, final SessionDescription sdp) {
        synchronized (lock) {
            if (executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
                return;
            }
            executor.execute(new SetRemoteDescriptionTask(this, peerId, sdp));
        }
    }

    /**
     * Called from PeerObserver on the executor when ICE connects. The first run comes after 1000
     * ms, then runs repeat every intervalMs at a fixed rate; for example, 1000 gives runs at 1 s,
     * 2 s and 3 s after the call. A zero or negative interval makes scheduleAtFixedRate throw
     * IllegalArgumentException. Nothing is scheduled once release has shut down or nulled the
     * stats executor.
     */
    public void startStatsTimer(BigInteger peerId, long intervalMs) {
        PeerConnectionClient$StatsCollectTask task = new PeerConnectionClient$StatsCollectTask(this, peerId);
        if (this.statsFuture != null) {
            Logging.d(TAG, "cancel stats future.");
            this.statsFuture.cancel(true);
            this.statsFuture = null;
        }
        if (this.statsExecutor != null && !this.statsExecutor.isShutdown()) {
            this.statsFuture = this.statsExecutor.scheduleAtFixedRate(task, 1000L, intervalMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Static run* bridges used by the inner task classes, each forwarding to the matching private
     * method.
     */
    public static void runApplyVolume(PeerConnectionClient client, BigInteger peerId, double volume) {
        client.applyVolume(peerId, volume);
    }

    public static void runSetupPeerConnection(PeerConnectionClient client, BigInteger peerId) {
        client.setupPeerConnection(peerId);
    }

    public static void runClosePeerConnection(PeerConnectionClient client, BigInteger peerId) {
        client.closePeerConnection(peerId);
    }

    public static void runApplyRemoteDescription(PeerConnectionClient client, BigInteger peerId,
                                                 SessionDescription sdp) {
        client.applyRemoteDescription(peerId, sdp);
    }

    public static void runRequestOffer(PeerConnectionClient client, BigInteger peerId, boolean enabled) {
        client.requestOffer(peerId, enabled);
    }

    public static void runInitFactory(PeerConnectionClient client, Context context) {
        client.initFactory(context);
    }

    public static void runNotifyPeerError(PeerConnectionClient client, String errorMessage) {
        client.notifyPeerError(errorMessage);
    }

    public static void runCloseAll(PeerConnectionClient client) {
        client.closeAll();
    }

    /**
     * Each task class only carries its arguments and calls the matching run* bridge when the
     * executor runs it.
     */
    private class NotifyErrorTask implements Runnable {
        PeerConnectionClient client;
        String errorMessage;

        NotifyErrorTask(PeerConnectionClient client, String errorMessage) {
            this.client = client;
            this.errorMessage = errorMessage;
        }

        @Override
        public void run() {
            PeerConnectionClient.runNotifyPeerError(this.client, this.errorMessage);
        }
    }

    private class InitTask implements Runnable {
        PeerConnectionClient client;
        Context context;

        InitTask(PeerConnectionClient client, Context context) {
            this.client = client;
            this.context = context;
        }

        @Override
        public void run() {
            PeerConnectionClient.runInitFactory(this.client, this.context);
        }
    }

    private class StartPeerTask implements Runnable {
        PeerConnectionClient client;
        BigInteger peerId;

        StartPeerTask(PeerConnectionClient client, BigInteger peerId) {
            this.client = client;
            this.peerId = peerId;
        }

        @Override
        public void run() {
            PeerConnectionClient.runSetupPeerConnection(this.client, this.peerId);
        }
    }

    private class CreateOfferTask implements Runnable {
        PeerConnectionClient client;
        BigInteger peerId;
        boolean streamVideoEnabled;

        CreateOfferTask(PeerConnectionClient client, BigInteger peerId, boolean streamVideoEnabled) {
            this.client = client;
            this.peerId = peerId;
            this.streamVideoEnabled = streamVideoEnabled;
        }

        @Override
        public void run() {
            PeerConnectionClient.runRequestOffer(this.client, this.peerId, this.streamVideoEnabled);
        }
    }

    private class SetRemoteDescriptionTask implements Runnable {
        PeerConnectionClient client;
        BigInteger peerId;
        SessionDescription sdp;

        SetRemoteDescriptionTask(PeerConnectionClient client, BigInteger peerId, SessionDescription sdp) {
            this.client = client;
            this.peerId = peerId;
            this.sdp = sdp;
        }

        @Override
        public void run() {
            PeerConnectionClient.runApplyRemoteDescription(this.client, this.peerId, this.sdp);
        }
    }

    private class SetVolumeTask implements Runnable {
        PeerConnectionClient client;
        BigInteger peerId;
        double volume;

        SetVolumeTask(PeerConnectionClient client, BigInteger peerId, double volume) {
            this.client = client;
            this.peerId = peerId;
            this.volume = volume;
        }

        @Override
        public void run() {
            PeerConnectionClient.runApplyVolume(this.client, this.peerId, this.volume);
        }
    }

    private class RemovePeerTask implements Runnable {
        PeerConnectionClient client;
        BigInteger peerId;

        RemovePeerTask(PeerConnectionClient client, BigInteger peerId) {
            this.client = client;
            this.peerId = peerId;
        }

        @Override
        public void run() {
            PeerConnectionClient.runClosePeerConnection(this.client, this.peerId);
        }
    }

    /**
     * Queued by release as the last task before shutdown.
     */
    private class ReleaseTask implements Runnable {
        PeerConnectionClient client;

        ReleaseTask(PeerConnectionClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            PeerConnectionClient.runCloseAll(this.client);
        }
    }

}

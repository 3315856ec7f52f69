/*
 * Owns the local media setup and every peer connection of one session, keyed by session id, and
 * routes calls from the app into the right peer. Most public methods check the executor and post a
 * task object that receives this client; the static helpers then give those tasks access to
 * private fields and private methods. The order of use is applySettings and initialize first. The
 * factory is then built by initFactory, and configureSdpConstraints supplies the publisher offer
 * constraints. After that, peers are created, negotiated with real or mock SDP, and finally torn
 * down by close or removePeer. One RtcMediaController is shared by the client and every peer it
 * creates, and the publisher peer is also kept as its pendingSink.
 */
package com.baidu.rtc;

import android.content.Context;
import android.os.Handler;

import com.baidu.rtc.audio.AudioSourceInfo;
import com.baidu.rtc.base.util.MessageDecompressor;
import com.baidu.rtc.base.util.TaskExecutor;
import com.baidu.rtc.config.BRTCScreenShareParams;
import com.baidu.rtc.listener.PeerConnectionEvents;
import com.baidu.rtc.logreport.LogReporter2;
import com.baidu.rtc.logreport.SLIReportInterface;
import com.baidu.rtc.logreport.WhenToReport;
import com.baidu.rtc.model.Constants;
import com.baidu.rtc.model.ExternalEncoderManager;
import com.baidu.rtc.model.MediaTrackFactory;
import com.baidu.rtc.model.SignalModel;
import com.baidu.rtc.model.room.PeerConnectionParameters;
import com.baidu.rtc.model.room.RtcMediaController;
import com.baidu.rtc.ndk.NdkPhoenix;
import com.baidu.rtc.recorder.RtcAudioRecordListener;
import com.baidu.rtc.recorder.RtcAudioTrackListener;
import com.webrtc.AudioTrack;
import com.webrtc.CapturerObserver;
import com.webrtc.EglBase;
import com.webrtc.Loggable;
import com.webrtc.Logging;
import com.webrtc.MediaConstraints;
import com.webrtc.MediaStreamTrack;
import com.webrtc.PeerConnection;
import com.webrtc.PeerConnectionFactory;
import com.webrtc.RtpSender;
import com.webrtc.RtpTransceiver;
import com.webrtc.SessionDescription;
import com.webrtc.VideoCapturer;
import com.webrtc.VideoDecoder;
import com.webrtc.VideoDecoderFactory;
import com.webrtc.VideoEncoderFactory;
import com.webrtc.VideoProcessor;
import com.webrtc.VideoSink;
import com.webrtc.VideoTrack;
import com.webrtc.are;
import com.webrtc.audio.AudioDeviceModule;
import com.webrtc.audio.JavaAudioDeviceModule;
import com.webrtc.e_2;
import com.webrtc.we_2;

import java.io.File;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class PeerConnectionClient {
    /**
     * Log tag used for every Logging call in this class.
     */
    public static final String TAG = "brtc_peerConnection";
    /**
     * Exposed only through getPendingList; this class itself never adds to or reads from the list.
     */
    public List pendingCalls;
    /**
     * Session id to RtcPeerConnection. It is concurrent because the executor tasks and direct
     * callers such as handlePublisherRemoteJsep and getPeer touch it from different threads.
     */
    public ConcurrentHashMap peers;
    public PeerConnectionParameters parameters;
    public PeerConnectionEvents events;
    /**
     * Stays null until configureSdpConstraints runs; createOffer passes it as it stands to the
     * publisher offer.
     */
    public MediaConstraints sdpConstraints;
    public Context appContext;
    public PeerConnectionFactory factory;
    public RtcMediaController mediaController;
    public TaskExecutor executor;
    public TaskExecutor secondaryExecutor;
    public MediaTrackFactory mergeTrackFactory;
    /**
     * Built in initFactory with receive-audio and receive-video flags; exposed to tasks through
     * getOfferConstraints.
     */
    public MediaConstraints offerConstraints;

    public JavaAudioDeviceModule.AudioSamplesCallback audioSamplesCallback;
    public JavaAudioDeviceModule audioDeviceModule;
    /**
     * Set back to false by initialize and initFactory. While it is true, createOffer,
     * createSubscriberOffer and changeCaptureFormatInternal do nothing.
     */
    public boolean hasError;
    public List pendingStreams;
    /**
     * Dereferenced without a null check in initFactory, both for the codec factories and for the
     * track factory, so initialize must receive a non-null EglBase.
     */
    public EglBase rootEglBase;
    public RtcAudioRecordListener audioRecordListener;
    /**
     * Receives encoded images and audio data from the callers of onEncodedImage and onAudioData,
     * and its encoder count comes from applySettings. It is reset whenever a peer is removed or
     * the client closes.
     */
    public ExternalEncoderManager monitor;
    public VideoDecoder.VideoDecoderCallback decoderCallback;

    /**
     * Builds the callbacks and helper objects, then the peer map and the media controller. The
     * publisher peer later runs its work on the first executor and the subscriber peers on the
     * second.
     */
    public PeerConnectionClient(TaskExecutor executor, TaskExecutor secondaryExecutor) {
        pendingCalls = new ArrayList();
        audioSamplesCallback = new AudioSamplesCallbackImpl(this);
        audioDeviceModule = null;
        mediaController = null;
        mergeTrackFactory = null;
        pendingStreams = new ArrayList();
        audioRecordListener = new AudioRecordListenerImpl(this);
        monitor = new ExternalEncoderManager();
        decoderCallback = new SeiDecoderCallback(this);

        this.executor = executor;
        this.secondaryExecutor = secondaryExecutor;

        peers = new ConcurrentHashMap();
        mediaController = new RtcMediaController(this.executor);
        mergeTrackFactory = new MediaTrackFactory();
    }

    /**
     * The static helpers from here down take the client as an explicit argument. They expose
     * private state and private methods to the task objects queued by the public methods, and each
     * one simply forwards.
     */
    public static boolean hasError(PeerConnectionClient peerConnectionClient) {
       return peerConnectionClient.hasError;
    }

    public static PeerConnectionFactory getFactory(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.factory;
    }

    public static List getPendingList(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.pendingCalls;
    }

    public static void configureSdp(PeerConnectionClient peerConnectionClient) {
        peerConnectionClient.configureSdpConstraints();
    }

    public static ConcurrentHashMap getPeers(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.peers;
    }

    public static MediaConstraints getOfferConstraints(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.offerConstraints;
    }

    public static PeerConnectionEvents getEvents(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.events;
    }

    public static JavaAudioDeviceModule getAudioDeviceModule(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.audioDeviceModule;
    }

    public static void closeInternal(PeerConnectionClient peerConnectionClient) {
        peerConnectionClient.closeInternal();
    }

    public static RtcMediaController getMediaController(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.mediaController;
    }

    public static PeerConnectionParameters getParameters(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.parameters;
    }

    public static MediaTrackFactory getTrackFactory(PeerConnectionClient peerConnectionClient) {
        return peerConnectionClient.mergeTrackFactory;
    }

    /**
     * Returns the value just stored, so a task can set the flag and test it in one expression.
     */
    public static boolean setHasError(PeerConnectionClient peerConnectionClient, boolean hasError) {
        peerConnectionClient.hasError = hasError;
        return hasError;
    }

    public static void createOffer(PeerConnectionClient peerConnectionClient, BigInteger sessionId) {
        peerConnectionClient.createOffer(sessionId);
    }

    public static void onErrorState(PeerConnectionClient peerConnectionClient, boolean error, String msg) {
        peerConnectionClient.onErrorState(error, msg);
    }

    public static void addLocalTracks(PeerConnectionClient peerConnectionClient, PeerConnection peerConnection) {
        peerConnectionClient.addLocalTracks(peerConnection);
    }

    public static void createSubscriberOffer(PeerConnectionClient peerConnectionClient, BigInteger sessionId) {
        peerConnectionClient.createSubscriberOffer(sessionId);
    }

    public static void initFactory(PeerConnectionClient peerConnectionClient, Context appContext) {
        peerConnectionClient.initFactory(appContext);
    }

    public static RtpTransceiver findVideoTransceiver(PeerConnectionClient peerConnectionClient,
                                                      PeerConnection peerConnection) {
        return peerConnectionClient.findVideoTransceiver(peerConnection);
    }

    public static void changeCaptureFormatInternal(PeerConnectionClient peerConnectionClient, int width, int height,
                                                   int framerate) {
        peerConnectionClient.changeCaptureFormatInternal(width, height, framerate);
    }

    public static void addVideoTrack(PeerConnectionClient peerConnectionClient, PeerConnection peerConnection,
                                     MediaTrackFactory.VideoSource video) {
        peerConnectionClient.addVideoTrack(peerConnection, video);
    }

    public static RtcPeerConnection createPeerConnection(PeerConnectionClient peerConnectionClient,
                                                         BigInteger sessionId, boolean isPublisher) {
        return peerConnectionClient.createPeerConnection(sessionId, isPublisher);
    }

    public static void onPeerConnectionError(PeerConnectionClient peerConnectionClient, BigInteger sessionId,
                                             String description) {
        peerConnectionClient.onPeerConnectionError(sessionId, description);
    }

    /**
     * Works only when a peer is registered under sessionId and no error is flagged; otherwise the
     * call is ignored without a log. The start report is sent before the offer is requested.
     */
    private void createOffer(BigInteger sessionId) {
        RtcPeerConnection pc = (RtcPeerConnection)peers.get(sessionId);
        if (pc != null && !hasError) {
            Logging.d(TAG, "PC Create OFFER");
            LogReporter2.report(WhenToReport.PUBLISHER_CREATER_OFFER_START,new Object[]{"createOffer-Executor-run"});
            pc.createPublisherOffer(this.sdpConstraints);
        }
    }

    /**
     * Each call asks the track factory for a track over the shared audioSource holder that
     * initialize creates.
     */
    private AudioTrack createAudioTrack() {
        return mergeTrackFactory.createAudioTrack(this.mediaController, this.mediaController.audioSource);
    }

    public void stopVideoCapture() {
        mediaController.stopVideoCapture();
    }

    public void startCapture() {
        mediaController.startCapture();
    }

    public void stopAudioCapture() {
        mediaController.stopAudioCapture();
    }

    /**
     * masterVideoSource is created in initialize, so calling this earlier throws a
     * NullPointerException.
     */
    public VideoTrack getLocalVideoTrack() {
        return mediaController.masterVideoSource.track;
    }

    public void addLocalVideoSink(VideoSink sink) {
        mediaController.addLocalVideoSink(sink);
    }

    /**
     * Returns null while the master video source has no underlying source object yet.
     */
    public CapturerObserver getCapturerObserver() {
        e_2 source = mediaController.masterVideoSource.source;
        if (source != null) {
            return source.when();
        }
        return null;
    }

    /**
     * Configures the device module from controller fields, which applySettings fills in, and from
     * the echo, noise and audio config flags of parameters. Any exception during the build is
     * reported and gives a null module, and callers must accept that null.
     */
    public AudioDeviceModule createAudioDeviceModule() {
        AudioDeviceModule adm =null;
        AudioDeviceModuleBuilderCallbacks builderCallbacks = new AudioDeviceModuleBuilderCallbacks(this);
        AudioDeviceErrorCallbacks errorCallbacks = new AudioDeviceErrorCallbacks(this);
        try {
            adm = JavaAudioDeviceModule.wa(this.appContext).me(this.mediaController.audioInputSource).wa(this.mediaController.audioInputFormat).ke(this.audioSamplesCallback).ke(mediaController.useHardwareCodec).wa(this.mediaController.audioEnabled).up(parameters.echoCancellation).when(parameters.noiseSuppression).wa(builderCallbacks).wa(errorCallbacks).when(mediaController.sampleRate).sep(mediaController.channelCount > 1).end(mediaController.audioChannels > 1).me(mediaController.audioDeviceMode).ke(parameters.stereoDevice).wa(parameters.audioConfig).wa(this.audioRecordListener).wa();
        } catch (Exception e) {
            e.printStackTrace();
            LogReporter2.report(WhenToReport.INIT_ADM_FAILED,new Object[]{"PCRTCClient-createJavaAudioDevice",LogReporter2.formatMessage(e.getMessage())});
            adm = null;
        }
        // The success report is sent only when the build produced a module.
        if(adm!=null)
            LogReporter2.report(WhenToReport.INIT_ADM_SUCCESS,new Object[]{"PCRTCClient-createJavaAudioDevice"});
        // For a null module, instanceof is false, so both of the blocks below are skipped.
        if (mediaController.pruneSignal && !mediaController.autoPublish) {
            if(adm instanceof JavaAudioDeviceModule) {
               ((JavaAudioDeviceModule) adm).wa(false);
            }
        }

        // The module's sample callback is kept on the controller only when audio is enabled or the
        // hardware codec is in use.
        if (mediaController.audioEnabled || mediaController.useHardwareCodec) {
            if(adm instanceof JavaAudioDeviceModule) {
                mediaController.samplesCallback = ((JavaAudioDeviceModule) adm).wa();
            }
        }
        return adm;

    }

    public void setAudioModule() {
        mediaController.setAudioModule(audioDeviceModule);
    }

    public RtcMediaController getController() {
        return mediaController;
    }

    /**
     * Once the executor has shut down, the request is dropped with a warning and no report; the
     * same shutdown guard appears on most of the setters below.
     */
    public void subscribeStream(final BigInteger sessionId) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            return;
        }
        executor.execute(new SubscribeStreamTask(this, sessionId));
    }

    /**
     * Creates a receive-side peer, which uses the secondary executor and state 4, and starts its
     * offer. It asks to receive audio, video and data.
     */
    private void createSubscriberOffer(BigInteger sessionId) {
        RtcPeerConnection newPC = createPeerConnection(sessionId,false);
        if (newPC != null && !hasError) {
            // Data channels are released for every subscriber peer made here, whatever the
            // pruneSignal and dataRequested settings.
            newPC.releaseDataChannels();
            // A fresh constraints object is built on each call, so subscriber offers never share
            // the publisher's sdpConstraints.
            MediaConstraints sdpConstraints = new MediaConstraints();
            sdpConstraints.wa.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            sdpConstraints.wa.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            sdpConstraints.wa.add(new MediaConstraints.KeyValuePair("data", "true"));
            newPC.createOffer(sdpConstraints);
        }
    }

    /**
     * Looks up a value in the peer's mediaIds. It returns an empty string both for an unknown
     * session and for an unknown key, so callers cannot tell the two apart.
     */
    public String getPeerParameter(BigInteger sessionId, String key) {
        RtcPeerConnection pc = (RtcPeerConnection)peers.get(sessionId);
        if (pc == null) {
            return "";
        }
        if (pc.mediaIds.containsKey(key)) {
            return (String) pc.mediaIds.get(key);
        }
        else {
            return "";
        }
    }

    public void flushPending() {
        this.mediaController.flushPending();
    }

    public void setAudioRecordListener(final RtcAudioRecordListener listener) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            return;
        }
        executor.execute(new SetAudioRecordListenerTask(this, listener));
    }

    public void setAudioTrackListener(final RtcAudioTrackListener listener) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            return;
        }
        executor.execute(new SetAudioTrackListenerTask(this, listener));
    }

    /**
     * Requires the master source and every second source to hold a DummyVideoCapturer. A capturer
     * set through setVideoSources of another type fails the cast, and a capturer cleared by
     * stopDummyVideo leaves a null.
     */
    public void sendDummyVideoFrame(Handler thread) {
        MediaTrackFactory.DummyVideoCapturer masterCapturer = (MediaTrackFactory.DummyVideoCapturer)this.mediaController.masterVideoSource.capturer;
        masterCapturer.sendDummyFrames(thread);
        Logging.d(TAG, "sendDummyVideoFrame masterVideoSource capture:" + masterCapturer);
        // Second sources are added by addSecondVideoSource, each with its own dummy capturer.
        if (this.mediaController.secondVideoSources.size() > 0) {
            for (MediaTrackFactory.VideoSource second : (ArrayList<MediaTrackFactory.VideoSource>) this.mediaController.secondVideoSources) {
                ((MediaTrackFactory.DummyVideoCapturer)second.capturer).sendDummyFrames(thread);
                Logging.d(TAG, "sendDummyVideoFrame secondVideoSource capture:" + second.capturer);
            }
        }
    }

    public void setReportInterface(final SLIReportInterface sliReportInterface) {
        if (executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            return;
        }
        executor.execute(new ReportInterfaceTask(this, sliReportInterface));
    }

    /**
     * Stops and clears whatever capturer the master and second sources hold, not only dummy ones.
     * Any exception is printed and ends the loop early, so later sources may keep their capturer.
     */
    public void stopDummyVideo() {
        try {
            Logging.d(TAG, "stopDummyVideo");
            if (this.mediaController == null) {
                return;
            }
            MediaTrackFactory.VideoSource masterSource = this.mediaController.masterVideoSource;
            if (masterSource != null && masterSource.capturer != null) {
                masterSource.capturer.stopCapture();
                // The capturer is cleared after stopCapture, so sendDummyVideoFrame and
                // pushVideoFrame must not be called afterwards without setting a capturer again.
                this.mediaController.masterVideoSource.capturer = null;
            }

            ArrayList secondSources = this.mediaController.secondVideoSources;
            if (secondSources != null) {
                for (MediaTrackFactory.VideoSource secondSource : (ArrayList<MediaTrackFactory.VideoSource>) secondSources) {
                    if (secondSource.capturer != null) {
                        secondSource.capturer.stopCapture();
                        secondSource.capturer = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void attachAudioDevice() {
        mediaController.attachAudioDevice(audioDeviceModule);
    }

    public void setAudioInput(boolean enable) {
        mediaController.setAudioInput(enable, this.audioDeviceModule);
    }

    public void restartAudio() {
        mediaController.restartAudio();
    }

    /**
     * Any exception thrown while posting the reset task is printed, not passed to the caller.
     */
    public void resetClient() {
        try {
            this.executor.execute(new ResetClientTask(this));
            Logging.d(TAG, "reset PeerConnectionClient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null settings object is a no-op, but sourceInfo is used without a check. The values stored
     * here are read later by createAudioDeviceModule, createPeerConnection, addLocalTracks and
     * configureSdpConstraints, so this must run before those.
     */
    public void applySettings(RtcParameterSettings settings, AudioSourceInfo sourceInfo) {

        if (settings == null) {
            return;
        }
        monitor.setEncoderCount(settings.numExtVideoEncoder);
        mediaController.extVideoEncoderCount = settings.numExtVideoEncoder;
        mediaController.autoPublish = settings.AutoPublish;
        mediaController.pruneSignal = settings.enablePruneSignal;
        mediaController.hasAudio = settings.HasAudio;
        // The automatic gain flag follows HasAudio, and configureSdpConstraints keys its
        // receive-audio constraint on it.
        mediaController.builtinAgcOn = settings.HasAudio;
        mediaController.hasVideo = settings.HasVideo;
        mediaController.videoRequested = settings.HasVideo;
        mediaController.hasScreen = settings.HasScreen;
        mediaController.dataRequested = settings.HasData;
        mediaController.hasData = settings.HasData;
        mediaController.sampleRate = sourceInfo.getSampleRate();
        mediaController.channelCount = sourceInfo.getChannelCount();
        mediaController.audioChannels = sourceInfo.getAudioFormat();
        // Codec names are stored in lower case; for example, "H264" becomes "h264".
        mediaController.videoCodecName = settings.VideoCodec.toLowerCase();
        mediaController.audioCodecName = settings.AudioCodec.toLowerCase();
    }

    /**
     * Resets the per-session state and queues creation of the factory. appContext and factory are
     * nulled here and filled in again by initFactory on the executor, so anything that needs the
     * factory must be queued after this call.
     */
    public void initialize(Context context,
                           EglBase eglBase,
                           PeerConnectionParameters parameters,
                           PeerConnectionEvents events) {
        this.parameters = parameters;
        this.events = events;
        this.appContext = null;
        this.rootEglBase = eglBase;
        this.factory = null;
        this.mediaController.closed = false;
        this.mediaController.flexFecEnabled = this.parameters.enableFlexFec;
        this.hasError = false;
        // Fresh audio, master and screen holders replace any from an earlier session, so tracks
        // from a previous initialize are no longer reachable through the controller.
        this.mediaController.audioSource = new MediaTrackFactory.AudioTrackHolder();
        mediaController.masterVideoSource = new MediaTrackFactory.VideoSource();
        mediaController.screenVideoSource = new MediaTrackFactory.VideoSource();
        mediaController.localVideoDisabled = !this.parameters.enableLocalVideo;
        mediaController.localAudioDisabled = !this.parameters.enableLocalAudio;
        this.mediaController.setState(1);
        // If the executor is already shut down, the fields above have still been reset but no
        // factory task is queued.
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            return;
        }

        LogReporter2.report(WhenToReport.CREATE_PEERCONNECTION_FACTORY_START,new Object[]{"createPeerConnectionFactory"});
        this.executor.execute(new CreateFactoryTask(this, context));
    }

    /**
     * parameters is set by initialize; without it, the request is logged as an error and dropped.
     */
    public void openPeer(final BigInteger sessionId) {
        if (this.parameters == null) {
            Logging.e(TAG, "Creating peer connection without initializing factory.");
        } else {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new OpenPeerTask(this, sessionId));
            }
        }
    }

    /**
     * Registers a new peer under sessionId and wires it to the shared controller and to the events
     * listener. A publisher moves the controller to state 2, becomes pendingSink and runs on
     * executor. A subscriber moves it to state 4 and runs on secondaryExecutor.
     */
    private RtcPeerConnection createPeerConnection(BigInteger sessionId, boolean isPublisher) {
        Logging.d(TAG, "Create peer connection.");
        if (isPublisher) {
            this.mediaController.updateState(2);
        } else {
            this.mediaController.updateState(4);
        }

        if(isPublisher){
            LogReporter2.report(WhenToReport.CREATE_PUBLISHER_PEERCONNECTION_START,new Object[]{"createPeerConnection","true"});
        }else{
            LogReporter2.report(WhenToReport.CREATE_SUBSCRIBER_PEERCONNECTION_START,new Object[]{"createPeerConnection","true"});
        }
        RtcPeerConnection newPC = new RtcPeerConnection(isPublisher, this.parameters);
        newPC.sessionId = sessionId;
        newPC.clientState = this.mediaController;
        // The peer is put in the map before it is initialized, and an existing entry under the
        // same id is replaced.
        peers.put(sessionId, newPC);
        if (isPublisher) {
            this.mediaController.pendingSink = newPC;
        }
        newPC.initialize(this.factory,isPublisher?executor:secondaryExecutor, this.events);
        // Data channels are released whenever pruneSignal is set. Without pruneSignal, they are
        // released only for a publisher when data was requested.
        if (this.mediaController.pruneSignal) {
            newPC.releaseDataChannels();
        }else if (this.mediaController.dataRequested && isPublisher) {
            newPC.releaseDataChannels();
        }

        Logging.d(TAG, "Peer connection created, isPublisher:" + isPublisher);
        if(isPublisher){
            LogReporter2.report(WhenToReport.CREATE_PUBLISHER_PEERCONNECTION_SUCCESS,new Object[]{"createPeerConnection ",parameters.mediaEnabled});
        }else{
            LogReporter2.report(WhenToReport.CREATE_SUBSCRIBER_PEERCONNECTION_SUCCESS,new Object[]{"createPeerConnection ",parameters.mediaEnabled});
        }
        return newPC;
    }

    /**
     * Runs on the caller's thread instead of being queued. It does nothing if there is no executor
     * or it has shut down, and it does nothing for an unknown session.
     */
    public void closePeerConnection(BigInteger sessionId) {
        if (this.executor == null) {
            return;
        }
        if (this.executor.isShutdown()) {
            return;
        }
        RtcPeerConnection peerConnection = (RtcPeerConnection)this.peers.get(sessionId);
        if (peerConnection != null) {
            // The peer is disposed before its map entry is removed; the future that dispose
            // returns is ignored here.
            peerConnection.dispose();
            this.peers.remove(sessionId);
            Logging.d(TAG, "Closing peer connection done.");
        }
    }

    /**
     * Tear-down order is: set state 8, release the track factory and the tracks of every peer,
     * reset the monitor, dispose each peer, empty the map, and finally queue the close task. Any
     * exception on the way is only logged.
     */
    public void close() {
        try {
            this.mediaController.setState(8);
            mergeTrackFactory.release();
            releaseAllPeers();
            if (monitor != null) {
                monitor.reset();
            }
            // Collects the dispose futures of all peers so that the queued close task receives
            // them.
            final List futureList = new ArrayList();
            if (this.peers != null) {
                Iterator iterator = this.peers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    RtcPeerConnection peer = (RtcPeerConnection)entry.getValue();
                    if (peer != null) {
                        Future wait = peer.dispose();
                        if (wait != null) {
                            futureList.add(wait);
                        }
                    }
                }
                this.peers.clear();
            }
            this.executor.execute(new CloseClientTask(this, futureList));
        } catch (Exception e) {
            Logging.d(TAG, "pc close exception:" + e.getMessage());
        }
    }

    /**
     * Closes the audio source, then stops capture and closes the video source, before the factory
     * is released and the close event fires. events must be set by initialize, or this throws.
     */
    private void closeInternal() {
        Logging.d(TAG, "Closing audio source.");
        this.mediaController.closeAudioSource();
        Logging.d(TAG, "Stopping capture.");
        this.mediaController.stopCapture();
        Logging.d(TAG, "Closing video source.");
        this.mediaController.closeVideoSource();

        Logging.d(TAG, "Closing peer connection factory.");
        // The factory is released only once; it is nulled after release so that a repeated call
        // skips this step.
        if (this.factory != null) {
            this.factory.wa();
            this.factory = null;
        }
        this.events.onPeerConnectionClosed();
        // These two static calls run after the close event, whether or not a factory existed.
        PeerConnectionFactory.pass();
        PeerConnectionFactory.and();
        Logging.d(TAG, "Closing peer connection done.");
    }

    /**
     * Releases only the tracks of each peer; the peers stay in the map and are not disposed.
     */
    public void releaseAllPeers() {
        Iterator iterator = this.peers.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            RtcPeerConnection peerConnection = (RtcPeerConnection)entry.getValue();
            if (peerConnection != null) {
                peerConnection.releaseTracks();
            }
        }

    }

    /**
     * Data goes out only through the publisher peer held as pendingSink. The method returns false
     * when no publisher exists and otherwise returns the peer's result.
     */
    public boolean sendData(ByteBuffer buffer) {
        RtcPeerConnection peerConnection = this.mediaController.pendingSink;
        if (peerConnection == null) {
            return false;
        } else {
            return peerConnection.sendBuffer(buffer, true);
        }
    }

    public void closePeer(final BigInteger sessionID) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new ClosePeerTask(this, sessionID));
        }
    }

    public void startPeerNegotiation(final BigInteger sessionId) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new PeerNegotiationTask(this, sessionId));
        }
    }

    /**
     * Unlike the queued methods, this applies the remote SDP on the caller's thread once the
     * executor is known to be running. When the executor has shut down, a failure is reported with
     * code -1; an unknown session is ignored.
     */
    public void handlePublisherRemoteJsep(final BigInteger sessionId, final SessionDescription sdp) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            LogReporter2.report(WhenToReport.PUBLISHER_CREATE_REMOTE_SDP_FAILED,new Object[]{"onPublisherRemoteJsep",-1,"Executor is null"});
        } else {
            RtcPeerConnection peerConnection = (RtcPeerConnection)this.peers.get(sessionId);
            if (peerConnection != null) {
                peerConnection.applyRemoteDescription(sdp);
            }
        }
    }

    /**
     * Despite the name, this queues handling of a subscriber's remote SDP. When the executor has
     * shut down, it reports an offer failure with code -1.
     */
    public void removeDuplicate(final BigInteger sessionId, final SessionDescription sdp) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
            LogReporter2.report(WhenToReport.SUBSCRIBER_CREATER_OFFER_FAILED,new Object[]{"PeerConnectionClient-subscriberHandleRemoteJsep",-1,"executor is shutdown."});
        } else {
            this.executor.execute(new SubscriberRemoteJsepTask(this,sessionId, sdp));
        }
    }

    /**
     * Builds a local offer and answer from signalling data for a subscriber peer, with no real SDP
     * exchange. Nothing happens if no peer is waiting under the placeholder key.
     */
    public void subscriberMockOfferAnswer(BigInteger sessionId, ArrayList tracks, SignalModel.ParticipantInfo p) {
        // The peer registered under the placeholder id is moved to the real session id.
        RtcPeerConnection newPC = (RtcPeerConnection)this.peers.get(RtcPeerConnection.DEFAULT_MAX_BITRATE);
        if (newPC != null) {
            newPC.sessionId = sessionId;
            this.peers.remove(RtcPeerConnection.DEFAULT_MAX_BITRATE);
            this.peers.put(sessionId, newPC);
            // The peer has already been moved to the real id at this point, so an empty track list
            // leaves it registered with no SDP applied.
            if (tracks.isEmpty()) {
                Logging.e(TAG, "subscriberMockOfferAnswer failed, stream empty!");
                return;
            }

            ArrayList<Integer> audios = new ArrayList();
            ArrayList<Integer> videos = new ArrayList();
            ArrayList<Integer> rtxs = new ArrayList();
            Iterator iterator = tracks.iterator();

            // Type 1 streams add their ssrc to audios and, when flex FEC is on, their ssrcRtx to
            // rtxs. Type 2 streams add their ssrc to videos, and any other type is skipped.
            while(iterator.hasNext()) {
                SignalModel.StreamInfo track = (SignalModel.StreamInfo)iterator.next();
                if (track.mediaType == 1) {
                    audios.add((int)track.ssrc);
                    if (this.mediaController.flexFecEnabled) {
                        rtxs.add((int)track.ssrcRtx);
                    }
                } else if (track.mediaType == 2) {
                    videos.add((int)track.ssrc);
                }
            }

            // The offer carries the server's ICE credentials and candidate with the "actpass"
            // role. It goes through applyRemoteDescription, while the answer below goes through
            // applyAudioSettings.
            String offer = newPC.mockSubscriberOfferSdp(p.sdpOrigin, p.mediaServerPort, p.serverIceUfrag, p.serverIcePwd, "actpass", p.candidateAddress, videos, audios, rtxs);
            Logging.d(TAG, "subscriberMockOfferAnswer, offer:" + offer);
            newPC.applyRemoteDescription(new SessionDescription(SessionDescription.Type.OFFER, offer));

            // The answer needs as many media lines as the longer list; for example, 2 audio and 1
            // video ssrcs give mediaLine 2.
            int mediaLine = Math.max(audios.size(), videos.size());

            // The answer takes its origin, ICE password and candidate from the first track only
            // and uses the "active" role.
            String answer = newPC.mockSubscriberAnswerSdp(p.sdpOrigin, p.mediaServerPort,((SignalModel.StreamInfo)tracks.get(0)).sdpOrigin, ((SignalModel.StreamInfo)tracks.get(0)).icePwd, "active", ((SignalModel.StreamInfo)tracks.get(0)).candidateAddress, mediaLine);
            Logging.d(TAG, "subscriberMockOfferAnswer, answer:" + answer);
            newPC.applyAudioSettings(new SessionDescription(SessionDescription.Type.ANSWER, answer));
        }
    }

    /**
     * Moves the publisher peer waiting under the DEFAULT_MIN_BITRATE key to the real session id.
     * It then applies an answer built from the server's ICE credentials, DTLS fingerprint and
     * candidate. Nothing happens if no peer is under that key.
     */
    public void publisherMockSetAnswer(BigInteger sessionId, SignalModel.ParticipantInfo p) {
        RtcPeerConnection newPC = (RtcPeerConnection)this.peers.get(RtcPeerConnection.DEFAULT_MIN_BITRATE);
        if (newPC != null) {
            newPC.sessionId = sessionId;
            this.peers.remove(RtcPeerConnection.DEFAULT_MIN_BITRATE);
            this.peers.put(sessionId, newPC);
            String answer = newPC.mockPublisherAnswerSdp(p.sdpOrigin, p.mediaServerPort, p.serverIceUfrag, p.serverIcePwd, p.dtlsFingerprint, p.candidateAddress);
            Logging.d(TAG, "publisherMockSetAnswer, answer:" + answer);
            newPC.applyRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, answer));
        }
    }

    public void setTrackEnabled(final boolean enabled, final String mediaId) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new TrackEnabledTask(this, mediaId,enabled) );
        }

    }

    public void setEnabledState(boolean enabled) {
        this.mediaController.setEnabledState(enabled);
    }

    /**
     * The volume is stored even when no track exists yet. It is applied at once as a fraction of
     * 100 when a local audio track exists; for example, 80 becomes 0.8.
     */
    public void setMicVolume(int volume) {
        mediaController.micVolume = volume;
        if (mediaController.audioSource.audioTrack != null) {
            mediaController.audioSource.audioTrack.wa(volume*1.0/100);
        }
    }

    /**
     * Negative volumes are ignored, and there is no upper bound: 150 becomes 1.5. The value is
     * applied to every audio track of that peer.
     */
    public void setRemoteVolume(BigInteger sessionId, int volume) {
        if (volume < 0) {
            return;
        }
        RtcPeerConnection pc = (RtcPeerConnection)peers.get(sessionId);
        if (pc == null) {
            return;
        }
        Iterator it = pc.audioTracks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AudioTrack> entry = (Map.Entry<String, AudioTrack>)it.next();
            Logging.d(TAG, "setAudioPlaybackVolume vol:" + volume);
            entry.getValue().wa(volume * 1.0/100);
        }
    }

    /**
     * Applies the volume only to the audio tracks whose key equals mediaId. Unlike
     * setRemoteVolume, there is no check for negative values here.
     */
    public void setTrackVolume(BigInteger sessionId, String mediaId, int volume) {
        RtcPeerConnection pc = (RtcPeerConnection)peers.get(sessionId);
        if (pc == null) {
            return;
        }
        Iterator it = pc.audioTracks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AudioTrack> entry = (Map.Entry<String, AudioTrack>)it.next();
            if (entry.getKey().equals(mediaId)) {
                Logging.d(TAG, "setAudioTrackVolume, mid:" + mediaId + ",vol:" + volume);
                entry.getValue().wa(volume * 1.0/100);
            }
        }
    }

    /**
     * Goes to the publisher peer, so pendingSink must have been set by createPeerConnection first;
     * this holds for setRecvBitrate as well.
     */
    public void setSendBitrate(Integer minBitrate,Integer maxBitrate,Integer bps){
        mediaController.pendingSink.setSendBitrate(minBitrate, maxBitrate, bps);
    }

    public void setRecvBitrate(Integer minBitrate,Integer maxBitrate,Integer bps){
        mediaController.pendingSink.setRecvBitrate(minBitrate, maxBitrate, bps);
    }

    public void addAudioRecordListener(final RtcAudioRecordListener listener) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new AddAudioRecordListenerTask(this, listener));
        }
    }

    public void addAudioTrackListener(final RtcAudioTrackListener listener) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new AddAudioTrackListenerTask(this, listener));
        }
    }

    public void setScreenShareParams(final BRTCScreenShareParams params) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new ScreenShareTask(this, params));
        }
    }

    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new ChangeCaptureFormatTask(this, width, height, framerate));
        }
    }

    /**
     * Requires no error flag and a capturer on the screen source; the new format is then applied
     * to the master source. Otherwise, the failure is only logged.
     */
    private void changeCaptureFormatInternal(int width, int height, int framerate) {
        if (!hasError && this.mediaController.screenVideoSource.capturer != null) {
            Logging.d(TAG, "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
            this.mediaController.masterVideoSource.source.wa(width, height, framerate);
            return;
        }
        Logging.e(TAG, "Failed to change capture format. Video: true. Error : " + hasError);
    }

    /**
     * A reverse lookup in mediaIds: it returns the key of the first entry whose value equals
     * trackId, or an empty string when the peer or the match is missing.
     */
    public String getMidForTrack(BigInteger sessionId, String trackId) {
        RtcPeerConnection pc = (RtcPeerConnection)peers.get(sessionId);
        if (pc == null) {
            return "";
        }
        Iterator it = pc.mediaIds.entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            if (((String)entry.getValue()).equals(trackId)) {
                return (String)entry.getKey();
            }
        }

        return "";
    }

    /**
     * The source is added to secondVideoSources on the caller's thread with a dummy capturer and
     * the default sink. The task that uses it is queued after that.
     */
    public void addSecondVideoSource() {
        MediaTrackFactory.VideoSource secondVideoSource = new MediaTrackFactory.VideoSource();
        MediaTrackFactory.DummyVideoCapturer capture = new MediaTrackFactory.DummyVideoCapturer();
        secondVideoSource.sink = MediaTrackFactory.defaultSink;
        secondVideoSource.capturer = capture;
        secondVideoSource.processor = null;
        this.mediaController.secondVideoSources.add(secondVideoSource);
        this.executor.execute(new AddSecondVideoSourceTask(this, secondVideoSource));
    }

    public void setRecordingEnabled(final boolean enabled) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new RecordingEnabledTask(this, enabled));
        }
    }

    public void setPlayoutEnabled(final boolean enabled) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new PlayoutEnabledTask(this, enabled));
        }
    }

    /**
     * Pushes the frame into the master dummy capturer and then releases it, so the caller must not
     * use the frame after this returns.
     */
    public void pushVideoFrame(RTCVideoFrame frame) {
        MediaTrackFactory.DummyVideoCapturer capture = (MediaTrackFactory.DummyVideoCapturer)this.mediaController.masterVideoSource.capturer;
        capture.pushFrame(frame);
        frame.release();
    }

    /**
     * Audio data is dropped when there is no monitor.
     */
    public void onAudioData(byte[] audioData, int audioFormat) {
        if (monitor != null) {
            monitor.onData(audioData, audioFormat);
        }
    }

    /**
     * The sink is stored on the master source and also handed to the controller through
     * setVideoSink.
     */
    public void setLocalSink(VideoSink videoSink) {
        this.mediaController.masterVideoSource.sink = videoSink;
        this.setVideoSink(videoSink);
    }

    /**
     * The format is stored on the screen source only while the executor is running; the queued
     * task also gets peerId.
     */
    public void setSecondaryFormat(final VideoSourceFormat format, BigInteger peerId) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.mediaController.screenVideoSource.format = format;
            this.executor.execute(new SecondaryFormatTask(this, format, peerId));
        }
    }

    /**
     * initFactory reads these values when it builds the initialization options, so they must be
     * set before the factory task runs.
     */
    public void setLogSettings(Loggable loggingCallback, Logging.Severity severity) {
        this.mediaController.loggable = loggingCallback;
        this.mediaController.severity = severity;
    }

    /**
     * The sinks, capturer, format and processor are stored at once, even when the executor has
     * shut down; only the task that applies them is skipped.
     */
    public void setVideoSources(VideoSink localSink, VideoSink remoteSink, VideoCapturer capturer, VideoSourceFormat format, VideoProcessor processor) {
        this.mediaController.masterVideoSource.sink = localSink;
        this.mediaController.screenVideoSource.sink = remoteSink;
        this.mediaController.masterVideoSource.capturer = capturer;
        this.mediaController.screenVideoSource.format = format;
        this.mediaController.masterVideoSource.processor = processor;
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new SetVideoSourcesTask(this));
        }
    }

    public void updateVideoSource(final boolean hasVideo, final int lineIndex, final BigInteger sessionId, final VideoSourceUpdateCallback callback) {
        this.executor.execute(new UpdateVideoSourceTask(this, sessionId, callback, hasVideo, lineIndex));
    }

    public void setRemoteAudioEnabled(final BigInteger id, final boolean enabled) {
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new RemoteAudioEnabledTask(this, id, enabled));
        }
    }

    /**
     * Adds a video track over the given source, using the "ARDAMS" stream label. This happens only
     * when the encoder and media are enabled and video is on; audio and screen flags alone add
     * nothing.
     */
    private void addVideoTrack(PeerConnection peerConnection, MediaTrackFactory.VideoSource video) {
        if (!this.parameters.encoderEnabled) {
            return;
        }
        if (!this.mediaController.hasAudio && !this.mediaController.hasVideo && !this.mediaController.hasScreen) {
            return;
        }
        if (!this.parameters.mediaEnabled) {
            return;
        }
        List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
        if (this.mediaController.hasVideo) {
            Logging.d(TAG, "createMediaTrackAndAttach2  addVideoTrack");
            MediaStreamTrack videoTrack = this.mergeTrackFactory.createVideoTrack(this.mediaController, video);
            peerConnection.wa(videoTrack, mediaStreamLabels);
        }
    }

    /**
     * Attaches local media to the peer according to the controller flags, then records the video
     * sender.
     */
    private void addLocalTracks(PeerConnection peerConnection) {
        // With no audio, video or screen, the peer gets receive-only audio and video transceivers
        // and returns early, so findVideoSender is skipped.
        if (!this.mediaController.hasAudio && !this.mediaController.hasVideo && !this.mediaController.hasScreen) {
            if (!this.mediaController.hasAudio && !this.mediaController.hasVideo) {
                peerConnection.wa(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
                peerConnection.wa(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
            }
            return;
        } else {
            if (this.parameters.mediaEnabled) {
                List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
                if (this.mediaController.hasVideo) {
                    Logging.d(TAG, "createPeerConnectionInternal  addVideoTrack");
                    MediaStreamTrack videoTrack = this.mergeTrackFactory.createVideoTrack(this.mediaController, this.mediaController.masterVideoSource);
                    peerConnection.wa(videoTrack, mediaStreamLabels);
                }

                // Screen sharing uses a send-only transceiver whose sender is stored as
                // secondVideoSender on pendingSink, so the publisher must already be registered.
                if (this.mediaController.hasScreen) {
                    Logging.d(TAG, "createPeerConnectionInternal  addScreenTrack");
                    this.mergeTrackFactory.createScreenTrack(this.mediaController, this.mediaController.screenVideoSource);
                    RtpTransceiver sender = peerConnection.wa(this.mediaController.screenVideoSource.track, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY, mediaStreamLabels));
                    this.mediaController.pendingSink.secondVideoSender = sender.sep();
                    // Without microphone audio, the screen share gets its own audio track. With
                    // microphone audio, the block below adds one instead, so exactly one audio
                    // track is added in either case.
                    if (!this.mediaController.hasAudio) {
                        AudioTrack audioTrack = this.createAudioTrack();
                        peerConnection.wa(audioTrack, mediaStreamLabels);
                    }

                    this.mediaController.screenAudioPending = false;
                }

                if (this.mediaController.hasAudio) {
                    Logging.d(TAG, "createPeerConnectionInternal  addAudioTrack");
                    AudioTrack track = this.createAudioTrack();
                    peerConnection.wa(track, mediaStreamLabels);
                }
            }

        }

        this.findVideoSender(peerConnection);
    }

    /**
     * Scans the peer's senders and stores as videoSender any sender whose track type string is
     * "video". If several match, the last one wins; with none, pendingSink keeps its earlier
     * value.
     */
    private void findVideoSender(PeerConnection peerConnection) {
        Iterator iterator = peerConnection.mer().iterator();

        while(iterator.hasNext()) {
            RtpSender sender = (RtpSender)iterator.next();
            if (sender.end() != null) {
                String trackType = sender.end().when();
                if (trackType.equals("video")) {
                    Logging.d(TAG, "Found video sender, size:" + sender.up().when.size());
                    this.mediaController.pendingSink.videoSender = sender;
                }
            }
        }

    }

    /**
     * Returns the first transceiver that has a non-null sep(), has the video media type, and whose
     * sep().sep() equals "ARDAMSv1". It also stores that sep() as secondVideoSender. When nothing
     * matches, it returns null and leaves pendingSink unchanged.
     */
    private RtpTransceiver findVideoTransceiver(PeerConnection peerConnection) {
        Iterator iterator = peerConnection.has().iterator();

        RtpTransceiver transceiver;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            transceiver = (RtpTransceiver)iterator.next();
        } while(transceiver.sep() == null || transceiver.me() != MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO || !"ARDAMSv1".equals(transceiver.sep().sep()));

        this.mediaController.pendingSink.secondVideoSender = transceiver.sep();
        return transceiver;
    }

    /**
     * An unknown target gets a new empty list, never null.
     */
    public ArrayList getTrackInfos(BigInteger targetId) {
        ArrayList list = new ArrayList();
        RtcPeerConnection pc = (RtcPeerConnection) this.peers.get(targetId);
        return pc != null ? pc.getTrackInfos() : list;
    }

    public void onEncodedImage(Constants.RtcEncodedImage encodedImage) {
        if (this.monitor != null) {
            this.monitor.onEncodedImage(encodedImage);
        }

    }

    /**
     * Only stores the state value and logs it.
     */
    public void setVideoCapturerState(int state) {
        this.mediaController.videoCapturerState = state;
        Logging.d(TAG, "setVideoCapturerState, state:" + state);
    }

    public RtcPeerConnection getPeer(BigInteger targetId) {
        // ConcurrentHashMap throws NullPointerException on a null key, so this check turns a null
        // id into a null result.
        if (targetId == null) {
            return null;
        }
        return (RtcPeerConnection) this.peers.get(targetId);
    }

    /**
     * Removes the peer from the map first, so other lookups no longer find it, then releases its
     * tracks and resets the monitor. The dispose future is handed to a queued task. An unknown id
     * returns early.
     */
    public void removePeer(BigInteger sessionId) {
        if (!peers.containsKey(sessionId)) {
            return;
        }
        RtcPeerConnection peer = (RtcPeerConnection) peers.get(sessionId);
        peers.remove(sessionId);
        peer.releaseTracks();
        if (this.monitor != null) {
            this.monitor.reset();
        }

        final List futureList = new ArrayList();
        Future wait = peer.dispose();
        if (wait != null) {
            futureList.add(wait);
        }
        this.executor.execute(new RemovePeerTask(this,futureList));
        return;
    }

    /**
     * Passes both arguments, unchanged, to setTrackEnabled on the publisher peer.
     */
    private void onErrorState(boolean error, String msg) {
        mediaController.pendingSink.setTrackEnabled(error, msg);
    }

    /**
     * Logs the error on the caller's thread at once, then queues the handling.
     */
    private void onPeerConnectionError(final BigInteger sessionId, final String description) {
        Logging.e(TAG, "Peerconnection error: " + description);
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new PeerConnectionErrorTask(this, sessionId, description));
        }

    }

    public void setVideoSink(VideoSink videoSink) {
        this.mediaController.setVideoSink(videoSink);
    }

    /**
     * Runs on the executor after initialize. It sets up global tracing and initialization, builds
     * the audio device module, picks the codec factories, creates the factory, and then
     * initializes the track factory.
     */
    private void initFactory(Context appContext) {
        if (this.parameters.enableTracing) {
            // The trace file "webrtc-trace.txt" goes in the directory that
            // MessageDecompressor.getDirPath returns for this context.
            String traceFileName = MessageDecompressor.getDirPath(appContext) + File.separator + "webrtc-trace.txt";
            PeerConnectionFactory.up(traceFileName);
        }
        this.hasError = false;

        this.parameters.prepare();
        this.appContext = appContext;

        this.offerConstraints = new MediaConstraints();
        this.offerConstraints.wa.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        this.offerConstraints.wa.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        String fieldTrials = this.parameters.getFieldTrials();
        LogReporter2.report(WhenToReport.SET_PEERECONNECTION_FACTORY_PARAM,new Object[]{"createPeerConnectionFactoryInternal",this.mediaController.flexFecEnabled});
        long t0 = System.currentTimeMillis();
        PeerConnectionFactory.me.wa builder = PeerConnectionFactory.me.wa(appContext).wa(fieldTrials);
        if (this.mediaController.loggable != null) {
            // The logger and severity come from setLogSettings; without a logger, the builder
            // keeps its defaults.
            builder.wa(this.mediaController.loggable, this.mediaController.severity);
        }

        PeerConnectionFactory.wa(builder.wa());
        Logging.d(TAG, "peerconnection fieldTrials:" + fieldTrials);
        Logging.d(TAG, "peerconnection initialize@" + (System.currentTimeMillis() - t0) + "ms");
        // The module may be null after a failed build, and the cast keeps it null.
        this.audioDeviceModule = (JavaAudioDeviceModule)this.createAudioDeviceModule();
        VideoEncoderFactory encoderFactory = null;
        VideoDecoderFactory decoderFactory = null;
        Logging.d(TAG, "DefaultVideoEncoderFactory, new DefaultVideoEncoderFactory , enable-encoder:" + this.parameters.encoderEnabled + ", enable-decoder:" + this.parameters.decoderEnabled + ", rootEglBase:" + this.rootEglBase);
        // With customEncoder, the encoder and decoder factories get the shared EGL context, and
        // the decoder factory also gets decoderCallback. Otherwise, the are and we_2 factories are
        // used.
        if (this.parameters.customEncoder) {
            encoderFactory = new com.webrtc.sum(this.rootEglBase.getEglBaseContext(), true, this.parameters.encoderOptions, this.parameters.encoderEnabled, this.monitor);
            decoderFactory = new com.webrtc.end(this.rootEglBase.getEglBaseContext(), this.parameters.decoderEnabled);
            ((com.webrtc.end)decoderFactory).wa(this.decoderCallback);
        } else {
            encoderFactory = new are();
            decoderFactory = new we_2();
        }

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // options.ke is true only when encryptionMode equals 2.
        options.ke = this.parameters.encryptionMode == 2;

        long tCreate = System.currentTimeMillis();

        this.factory = PeerConnectionFactory.sep().wa(options).wa(this.audioDeviceModule).wa(decoderFactory).wa(encoderFactory).wa();
        Logging.d(TAG, "Peer connection factory created@" + (System.currentTimeMillis() - tCreate) + "ms");
        // The device module is released right after the factory has been built with it.
        if (this.audioDeviceModule != null) {
            this.audioDeviceModule.release();
        }
        // Verbose logging turns on threads, timestamps, verbose output and native logging;
        // otherwise, only errors are logged.
        if (this.mediaController.verboseLogging) {
            Logging.enableLogThreads();
            Logging.enableLogTimeStamps();
            Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
            NdkPhoenix.enableNativeLogging(true);
        } else {
            Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR);
        }

        if (this.factory != null) {
            LogReporter2.report(WhenToReport.CREATE_PEERCONNECTION_FACTORY_SUCCESS,new Object[]{"createPeerConnectionFactoryInternal"});
        } else {
            LogReporter2.report(WhenToReport.CREATE_PEERCONNECTION_FACTORY_FAILED,new Object[]{"createPeerConnectionFactoryInternal",-1,"create PeerConnectionFactory is null."});
        }

        // Runs even when factory creation failed, so the track factory can receive a null factory.
        this.mergeTrackFactory.initialize(this.appContext, this.factory, this.rootEglBase.getEglBaseContext(), this.parameters);
    }

    /**
     * Applies parameters to the controller first, so the logged capture and encode sizes come from
     * them. It then builds a new constraints object for publisher offers. For example, HasAudio
     * true, HasVideo false and HasData false in applySettings give only OfferToReceiveAudio; with
     * all three false, the constraints stay empty.
     */
    private void configureSdpConstraints() {
        this.mediaController.applyParameters(this.parameters);
        Logging.d(TAG, "Capturing format: " + this.mediaController.captureWidth + "x" + this.mediaController.captureHeight + "@" + this.mediaController.captureFps + ", Encode format:" + this.mediaController.encodeWidth + "x" + this.mediaController.encodeHeight);
        this.sdpConstraints = new MediaConstraints();
        if (this.mediaController.builtinAgcOn) {
            this.sdpConstraints.wa.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        }

        if (this.mediaController.videoRequested) {
            this.sdpConstraints.wa.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        }

        if (this.mediaController.hasData) {
            this.sdpConstraints.wa.add(new MediaConstraints.KeyValuePair("data", "true"));
        }

    }
}

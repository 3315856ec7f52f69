/*
 * Holds the settings for one peer connection and turns them into the forms the media engine takes.
 * The constructor copies its arguments and reads the built-in AEC, AGC and NS switches and the
 * video flag from the room object. applySettings then overlays values from RtcParameterSettings
 * that the constructor only gave defaults. buildFieldTrialString joins the enabled features into
 * one "Name/Value/" string, applyAudioProcessingFlags passes the built-in effect switches to
 * static WebRTC audio setters, and createMediaConstraints builds audio constraints. Call
 * applySettings before buildFieldTrialString, because the degradation preference, NetEQ delay, GOP
 * size and software-codec flags change only there.
 */
package com.baidu.rtc.model.room;

import com.baidu.rtc.RtcParameterSettings;
import com.baidu.rtc.internal.BaiduRtcRoomImp;
import com.baidu.rtc.base.util.DeviceUtils;
import com.baidu.rtc.config.BRTCScreenShareParams;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.Logging;
import com.webrtc.MediaConstraints;
import com.webrtc.voiceengine.WebRtcAudioManager;
import com.webrtc.voiceengine.WebRtcAudioUtils;

public class PeerConnectionParameters {
    /**
     * When this is non-null, the constructor and every method first hand the call to it, and a
     * non-null result (or init flag bit 1) replaces the body.
     */
    public static Interceptable $ic;
    public final static String DTLS_SRTP_KEY_AGREEMENT_KEY = "DtlsSrtpKeyAgreement";
    public static final boolean ENABLE_FLAG = true;
    public final static int FLAG_16 = 16;
    public final static int FLAG_2 = 2;
    public final static int FLAG_32 = 32;
    public final static int FLAG_4 = 4;
    public final static int FLAG_8 = 8;
    /**
     * These four goog keys are the constraint names createMediaConstraints sets to "false" when
     * audio processing is off.
     */
    public final static String HIGHPASS_FILTER_KEY = "googHighpassFilter";
    public final static String NOISE_SUPPRESSION_KEY = "googNoiseSuppression";
    /**
     * Log tag used by applyAudioProcessingFlags and createMediaConstraints.
     */
    public final static String TAG = "brtc_brtc_peerConnection";
    public final static String ECHO_CANCELLATION_KEY = "googEchoCancellation";
    public final static String AUTO_GAIN_CONTROL_KEY = "googAutoGainControl";
    /**
     * Only 0, 1 and 2 are written to the trial string; any other value leaves the
     * BRTC-Encoder-BitrateMode entry out.
     */
    public int encoderBitrateMode;
    public boolean aacCodec;
    public boolean aecRecordData;
    public String audioCodec;
    public int audioLevelMode;
    public RtcParameterSettings.RtcAudioBitrateMode audioBitrateMode;
    public RtcParameterSettings.RtcAudioChannel audioChannel;
    public int audioLevelInterval;
    public boolean allowBuiltinAec;
    public boolean allowBuiltinNs;
    public boolean autoPublish;
    /**
     * The three builtin*Disabled fields are copied from the room object at construction and decide
     * what applyAudioProcessingFlags sets.
     */
    public boolean builtinAecDisabled;
    public boolean builtinAgcDisabled;
    public boolean builtinNsDisabled;
    /**
     * Set only by applySettings; it stays null until then, and null keeps its trial entry out.
     */
    public RtcParameterSettings.RtcVideoDegradationPreference degradationPreference;
    public boolean disableDropFrame;
    public RtcEndpoint endpoint;
    public boolean enableAudioProcessing;
    public boolean enableDebugLog;
    public boolean enableH264HighProfile;
    public boolean enableJitterRetransmission;
    public boolean enableOpenSles;
    public boolean enableOpusFec;
    public boolean enablePruneSignal;
    public boolean enableReceiverRtt;
    public boolean enableReportAudioLevel;
    public boolean enableRtcpMux;
    public boolean enableSenderRtx;
    public boolean extraB;
    public boolean extraC;
    public boolean flexFecEnabled;
    public boolean fixedResolution;
    public boolean forceSoftwareDecoder;
    public boolean forceSoftwareEncoder;
    public boolean hisiH264Hw;
    public boolean ignoreUnknownSei;
    public boolean ignoreVideoFlag;
    public boolean forceVideoFlag;
    public int extraA;
    public int extraFlags;
    /**
     * Stays 0 until applySettings copies it.
     */
    public int keyAgreementProto;
    public int maxBitrate;
    /**
     * Only values above 0 reach the trial string, so the default 0 adds nothing.
     */
    public int maxNeteqDelay;
    public int minBitrate;
    public int networkDetectionMode;
    /**
     * For opusComplexity and playoutDelay, a negative value omits the entry, while 0 is written:
     * playoutDelay -1 adds nothing, but 0 adds "BRTC.Playout.Delay.AudioOnly/0/".
     */
    public int opusComplexity;
    public int playoutDelay;
    /**
     * A value of 0 or below omits the alignment entry unless the device check forces 16.
     */
    public int resolutionAlignment;
    public boolean mtkH264Decode;
    public String remoteEndpoint;
    public int sampleRate;
    /**
     * Set to true by applySettings and never cleared in this class.
     */
    public boolean settingsApplied;
    public int videoFps;
    /**
     * Starts at 30 and is overwritten by applySettings; it reaches the trial string only together
     * with forceSoftwareEncoder.
     */
    public int videoGopSize;
    public int videoHeight;
    public int videoMaxBitrate;
    public int videoMinBitrate;
    public int videoMinFps;
    public int videoWidth;
    public transient FieldHolder $fh;
    public BRTCScreenShareParams screenShareParams;

    /**
     * roomImp must be non-null, because its fields are read directly. Fields with no matching
     * argument get fixed defaults first. extraFlags and ignoreVideoFlag are reset and then
     * overwritten from the arguments and roomImp.
     */
    public PeerConnectionParameters(boolean enableDebugLog, int minBitrate, int maxBitrate, int videoWidth, int videoHeight,
            int videoFps, String remoteEndpoint, boolean enableRtcpMux, int sampleRate, String audioCodec,
            boolean enableAudioProcessing, boolean enableOpenSles, BaiduRtcRoomImp roomImp, int videoMaxBitrate,
            int videoMinBitrate, boolean enableSenderRtx, boolean enableOpusFec, boolean flexFecEnabled,
            boolean fixedResolution, boolean enableJitterRetransmission, int resolutionAlignment,
            boolean enableH264HighProfile, int audioLevelMode, RtcParameterSettings.RtcAudioBitrateMode audioBitrateMode,
            RtcParameterSettings.RtcAudioChannel audioChannel, int encoderBitrateMode, boolean hisiH264Hw,
            boolean mtkH264Decode, int audioLevelInterval, int videoMinFps, int playoutDelay, int opusComplexity,
            boolean aacCodec, int extraA, int networkDetectionMode, boolean extraB, boolean extraC, int extraFlags) {
        // All 38 arguments go into initArgs in parameter order. If the interceptor sets flag bit
        // 1, invokeInitBody runs on this object and the constructor returns early. Every field
        // then keeps its Java default (0, false or null), even those the normal path sets to true
        // or 30.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[38];
            context.initArgs = args;
            args[0] = enableDebugLog;
            args[1] = minBitrate;
            args[2] = maxBitrate;
            args[3] = videoWidth;
            args[4] = videoHeight;
            args[5] = videoFps;
            args[6] = remoteEndpoint;
            args[7] = enableRtcpMux;
            args[8] = sampleRate;
            args[9] = audioCodec;
            args[10] = enableAudioProcessing;
            args[11] = enableOpenSles;
            args[12] = roomImp;
            args[13] = videoMaxBitrate;
            args[14] = videoMinBitrate;
            args[15] = enableSenderRtx;
            args[16] = enableOpusFec;
            args[17] = flexFecEnabled;
            args[18] = fixedResolution;
            args[19] = enableJitterRetransmission;
            args[20] = resolutionAlignment;
            args[21] = enableH264HighProfile;
            args[22] = audioLevelMode;
            args[23] = audioBitrateMode;
            args[24] = audioChannel;
            args[25] = encoderBitrateMode;
            args[26] = hisiH264Hw;
            args[27] = mtkH264Decode;
            args[28] = audioLevelInterval;
            args[29] = videoMinFps;
            args[30] = playoutDelay;
            args[31] = opusComplexity;
            args[32] = aacCodec;
            args[33] = extraA;
            args[34] = networkDetectionMode;
            args[35] = extraB;
            args[36] = extraC;
            args[37] = extraFlags;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // These defaults hold until applySettings replaces them; enableReportAudioLevel,
        // enablePruneSignal and enableReceiverRtt start as true.
        this.keyAgreementProto = 0;
        this.forceSoftwareEncoder = false;
        this.forceSoftwareDecoder = false;
        this.aecRecordData = false;
        this.disableDropFrame = false;
        this.enableReportAudioLevel = true;
        this.enablePruneSignal = true;
        this.autoPublish = false;
        this.ignoreVideoFlag = false;
        this.forceVideoFlag = false;
        this.ignoreUnknownSei = false;
        this.extraFlags = 0;
        this.enableReceiverRtt = true;
        this.maxNeteqDelay = 0;
        this.videoGopSize = 30;
        this.enableDebugLog = enableDebugLog;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.remoteEndpoint = remoteEndpoint;
        this.enableRtcpMux = enableRtcpMux;
        this.sampleRate = sampleRate;
        this.audioCodec = audioCodec;
        this.enableAudioProcessing = enableAudioProcessing;
        this.enableOpenSles = enableOpenSles;
        this.builtinAecDisabled = roomImp.disableBuiltInAec;
        this.builtinAgcDisabled = roomImp.disableBuiltInAgc;
        this.builtinNsDisabled = roomImp.disableBuiltInNs;
        // The allow flags are inverse snapshots taken here; they are not updated if the disabled
        // flags change later.
        this.allowBuiltinAec = !this.builtinAecDisabled;
        this.allowBuiltinNs = !this.builtinNsDisabled;
        this.videoMaxBitrate = videoMaxBitrate;
        this.videoMinBitrate = videoMinBitrate;
        this.enableSenderRtx = enableSenderRtx;
        this.enableOpusFec = enableOpusFec;
        this.flexFecEnabled = flexFecEnabled;
        this.fixedResolution = fixedResolution;
        this.enableJitterRetransmission = enableJitterRetransmission;
        this.resolutionAlignment = resolutionAlignment;
        this.enableH264HighProfile = enableH264HighProfile;
        this.audioLevelMode = audioLevelMode;
        this.audioBitrateMode = audioBitrateMode;
        this.audioChannel = audioChannel;
        this.encoderBitrateMode = encoderBitrateMode;
        this.hisiH264Hw = hisiH264Hw;
        this.mtkH264Decode = mtkH264Decode;
        this.audioLevelInterval = audioLevelInterval;
        this.videoMinFps = videoMinFps;
        this.playoutDelay = playoutDelay;
        this.opusComplexity = opusComplexity;
        this.aacCodec = aacCodec;
        this.extraA = extraA;
        this.networkDetectionMode = networkDetectionMode;
        this.extraB = extraB;
        this.extraC = extraC;
        this.extraFlags = extraFlags;
        // ignoreVideoFlag and forceVideoFlag both end up with roomImp.videoFlag.
        this.ignoreVideoFlag = roomImp.videoFlag;
        this.forceVideoFlag = this.ignoreVideoFlag;
    }

    /**
     * Each enabled feature appends one segment in a fixed order. Example: receiverRtt true,
     * encoderBitrateMode 1, videoFps 15, playoutDelay, opusComplexity and networkDetectionMode all
     * -1, and every other switch off, with no forced alignment, gives
     * "WebRTC-Audio-ReceiverRTT/Enabled/BRTC-Encoder-BitrateMode/1/BRTC.VideoFps/15/".
     */
    public String buildFieldTrialString() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (String) invokeV.objValue;
        }
        String trials = "";
        if (this.flexFecEnabled) {
            trials = "" + "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";
        }
        if (this.enableReceiverRtt) {
            trials = trials + "WebRTC-Audio-ReceiverRTT/Enabled/";
        }
        if (this.fixedResolution) {
            // With width 640, height 480 and fps 15 this adds
            // "BRTC.Fixed.Resolution/Enabled/BRTC.ForceVideoWidth/640/BRTC.ForceVideoHeight/480/BRTC.ForceFps/15/".
            String sizeTrials = (trials + "BRTC.Fixed.Resolution/Enabled/") + "BRTC.ForceVideoWidth/" + this.videoWidth + "/";
            trials = (sizeTrials + "BRTC.ForceVideoHeight/" + this.videoHeight + "/") + "BRTC.ForceFps/" + this.videoFps + "/";
        }
        if (this.maxNeteqDelay > 0) {
            trials = trials + "BRTC.NeteqMaxDelay/" + this.maxNeteqDelay + "/";
        }
        // audioCodec must be non-null here, and the match is case-sensitive.
        if (this.audioCodec.equals("amr-wb")) {
            trials = trials + "BRTC.NeteqMaxDelayBucket/10/";
        }
        int bitrateMode = this.encoderBitrateMode;
        if (bitrateMode == 0 || bitrateMode == 1 || bitrateMode == 2) {
            trials = trials + "BRTC-Encoder-BitrateMode/" + this.encoderBitrateMode + "/";
        }
        if (this.enableJitterRetransmission) {
            trials = trials + "BRTC.Jitter.Retransmission/Enabled/";
        }
        if (this.enableH264HighProfile) {
            trials = (trials + "WebRTC-H264HighProfile/Enabled/") + "WebRTC-MediaTekH264/Enabled/";
        }
        if (this.hisiH264Hw) {
            trials = trials + "BRTC.HisiH264HW/Enabled/";
        }
        if (this.mtkH264Decode) {
            trials = trials + "BRTC.MTK.H264.Decode/Enabled/";
        }
        // The optional AEC record entry comes first, then the BRTC.VideoFps entry, which the
        // normal path always appends.
        String result = (this.aecRecordData ? trials + "BRTC.AECRecordData/Enabled/" : trials) + "BRTC.VideoFps/" + this.videoFps + "/";
        if (this.disableDropFrame) {
            result = result + "WebRTC-FrameDropper/Disabled/";
        }
        if (this.mtkH264Decode) {
            result = result + "BRTC.MTK.H264.Decode/Enabled/";
        }
        if (this.playoutDelay >= 0) {
            result = result + "BRTC.Playout.Delay.AudioOnly/" + this.playoutDelay + "/";
        }
        if (this.opusComplexity >= 0) {
            result = result + "BRTC.Opus.Complexity/" + this.opusComplexity + "/";
        }
        if (this.aacCodec) {
            result = result + "BRTC.Aac.Codec/Enabled/";
        }
        if (this.forceSoftwareDecoder) {
            result = result + "BRTC.ForceSoftwareDecoder/Enabled/";
        }
        if (this.forceSoftwareEncoder) {
            // The video bitrate bounds and the GOP size are written only when the software encoder
            // is forced.
            String encoderTrials = result + "BRTC.ForceSoftwareEncoder/Enabled/";
            String maxRateTrials = encoderTrials + "BRTC.VideoMaxBitRate/" + this.videoMaxBitrate + "/";
            String minRateTrials = maxRateTrials + "BRTC.VideoMinBitRate/" + this.videoMinBitrate + "/";
            result = minRateTrials + "BRTC.VideoGopSize/" + this.videoGopSize + "/";
        }
        if (this.networkDetectionMode >= 0) {
            result = result + "BRTC.Network.Detection.Mode/" + this.networkDetectionMode + "/";
        }
        if (this.degradationPreference != null) {
            result = result + "BRTC-Video-Degradation-Preference/" + this.degradationPreference.getValue() + "/";
        }
        // the device check overrides the configured alignment with 16
        boolean forceAlignment = DeviceUtils.requiresResolutionAlignment();
        int alignment = this.resolutionAlignment;
        if (forceAlignment) {
            alignment = 16;
        }
        // The segment is left out when the alignment is 0 or below. For example, a configured 0 on
        // a device that needs alignment ends the string with
        // "BRTC.Required.Resolustion.Alignment/16/".
        return alignment > 0 ? result + "BRTC.Required.Resolustion.Alignment/" + alignment + "/" : result;
    }

    /**
     * Each of the four static setters is called with true or false on every run, so the choices
     * that follow are not tied to this instance. Passing true selects the WebRTC-based effect in
     * place of the device's built-in one.
     */
    public void applyAudioProcessingFlags() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        if (!this.enableOpenSles) {
            Logging.d(TAG, "Disable OpenSL ES audio even if device supports it");
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
        } else {
            Logging.d(TAG, "Allow OpenSL ES audio if device supports it");
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
        }
        if (this.builtinAecDisabled) {
            Logging.d(TAG, "Disable built-in AEC even if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        } else {
            Logging.d(TAG, "Enable built-in AEC if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
        }
        if (this.builtinAgcDisabled) {
            Logging.d(TAG, "Disable built-in AGC even if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
        } else {
            Logging.d(TAG, "Enable built-in AGC if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false);
        }
        if (this.builtinNsDisabled) {
            Logging.d(TAG, "Disable built-in NS even if device supports it");
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
            // The early return only ends the method after the NS choice, the last of the four.
            return;
        }
        Logging.d(TAG, "Enable built-in NS if device supports it");
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
    }

    /**
     * rtcParameterSettings must be non-null. This overwrites the fields the constructor only
     * defaulted, so the trial string reflects them only when this runs first.
     */
    public void applySettings(RtcParameterSettings rtcParameterSettings) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, rtcParameterSettings) != null) {
            return;
        }
        this.forceSoftwareEncoder = rtcParameterSettings.forceSoftwareEncoder;
        this.forceSoftwareDecoder = rtcParameterSettings.forceSoftwareDecoder;
        this.settingsApplied = true;
        this.disableDropFrame = rtcParameterSettings.disableDropFrame;
        this.enableReportAudioLevel = rtcParameterSettings.enableReportAudioLevel;
        this.keyAgreementProto = rtcParameterSettings.keyAgreementProto;
        this.autoPublish = rtcParameterSettings.AutoPublish;
        this.enablePruneSignal = rtcParameterSettings.enablePruneSignal;
        this.degradationPreference = rtcParameterSettings.degradationPreference;
        this.maxNeteqDelay = rtcParameterSettings.MaxNeteqDelay;
        this.videoGopSize = rtcParameterSettings.videoGopSize;
        this.ignoreUnknownSei = rtcParameterSettings.ignoreUnknownSEI;
    }

    /**
     * The constraints stay empty while enableAudioProcessing is set. When it is not, echo
     * cancellation, auto gain, high-pass and noise suppression are each added with the value
     * false.
     */
    public MediaConstraints createMediaConstraints() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048578, this)) != null) {
            return (MediaConstraints) invokeV.objValue;
        }
        // A new instance is built on each call, so callers never share one constraints object.
        MediaConstraints mediaConstraints = new MediaConstraints();
        if (!this.enableAudioProcessing) {
            Logging.d(TAG, "Disabling audio processing");
            mediaConstraints.wa.add(new MediaConstraints.KeyValuePair(ECHO_CANCELLATION_KEY, "false"));
            mediaConstraints.wa.add(new MediaConstraints.KeyValuePair(AUTO_GAIN_CONTROL_KEY, "false"));
            mediaConstraints.wa.add(new MediaConstraints.KeyValuePair(HIGHPASS_FILTER_KEY, "false"));
            mediaConstraints.wa.add(new MediaConstraints.KeyValuePair(NOISE_SUPPRESSION_KEY, "false"));
        }
        return mediaConstraints;
    }
}

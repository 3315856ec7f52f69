/*
 * Keeps the audio defaults, video size and bitrate, capture holders and a flag mask for one
 * connection. Separate task objects (restart, configure, stop, mute, sink and audio tasks) receive
 * this controller and do the media work on the executor. Their fields are therefore shared between
 * the calling thread and the executor thread. applyParameters copies video size, fps and bitrates
 * from PeerConnectionParameters with fallbacks, and the dispose methods release the capture
 * holders directly. Once the executor reports shutdown, every enqueuing method only logs a warning
 * and drops the request.
 */
package com.baidu.rtc.model.room;

import com.baidu.rtc.base.util.TaskExecutor;
import com.baidu.rtc.camera.CameraCapturer;
import com.baidu.rtc.model.AudioTrackHolder;
import com.baidu.rtc.model.CaptureState;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.Loggable;
import com.webrtc.Logging;
import com.webrtc.MediaSource;
import com.webrtc.VideoSink;
import com.webrtc.audio.JavaAudioDeviceModule;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds capture and audio settings and funnels media work onto one TaskExecutor. Most public
 * methods only enqueue a task and return at once. disposeAudioSource, disposeCapturers,
 * disposeScreenCapturer, applyParameters and the flag methods act on the calling thread. Every
 * method first offers the call to $ic, and a non-null result means the body is skipped.
 */
public class RtcMediaController {
    public static final String ARDAMS_VIDEO_V0_LABEL = "ARDAMSv0";
    public static final String ARDAMS_AUDIO_LABEL = "ARDAMSa0";
    public static final String ARDAMS_VIDEO_V1_LABEL = "ARDAMSv1";
    public static final String VIDEO_KIND = "video";
    /**
     * applyParameters uses DEFAULT_WIDTH and DEFAULT_HEIGHT together when either configured
     * dimension is 0.
     */
    public static final int DEFAULT_WIDTH = 1280;
    public static final int DEFAULT_HEIGHT = 720;
    /**
     * Assigned in the static block, except when the interceptor result has flag bit 1; then
     * invokePostClinit runs instead and this block leaves TAG unset.
     */
    public static String TAG;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public int maxBitrate;
    public JavaAudioDeviceModule.AudioSamplesCallback recordSamplesCallback;
    public boolean audioEnabled;
    public JavaAudioDeviceModule.AudioSamplesCallback mixedSamplesCallback;
    public JavaAudioDeviceModule.AudioSamplesCallback playoutSamplesCallback;
    public int videoHeight;
    public int videoFps;
    public boolean cameraEnabled;
    public boolean audioTrackEnabled;
    public boolean cameraCaptureStopped;
    public Logging.Severity logSeverity;
    public int minBitrate;
    public boolean enableMicLevel;
    public int videoWidth;
    public Loggable logger;
    public boolean useHardwareCodec;
    public int frameRotation;
    public int sampleRate;
    public int channelCount;
    public int recordChannelCount;
    public boolean enableAec;
    public boolean audioSource;
    public boolean enableNs;
    public boolean enableHighpass;
    public boolean enableOpenSles;
    public boolean useBuiltinAec;
    public boolean builtinAgcOn;
    public boolean builtinNsOn;
    public boolean enableSpeaker;
    public boolean enableCameraMirror;
    public boolean enableAudioRecord;
    public boolean videoTrackEnabled;
    public boolean enableFrameDrop;
    public int audioVolume;
    public String videoCodecName;
    public String audioCodecName;
    public int frameIndex;
    public CaptureState videoCapturer;
    /**
     * Raw list; disposeCapturers casts each element to CaptureState, so only CaptureState objects
     * may be added.
     */
    public ArrayList audioCapturers;
    public CaptureState screenCapturer;
    public AudioTrackHolder audioTrackHolder;
    public JavaAudioDeviceModule.AudioSamplesCallback samplesCallback;
    // The peer waiting for the sink (an RtcPeerConnection, which is not in the build).
    public Object pendingSink;
    /**
     * Bit mask managed by setFlags, addFlags, clearFlags and hasFlag; it starts at 0.
     */
    public int flags;
    // Camera capture state read by PeerFactoryModel, and the screen capture's stopped mark set by
    // StopVideoSourceTask.
    public boolean captureActive;
    public boolean captureStarting;
    public boolean screenStopped;
    /**
     * Every queued task goes here, and each enqueuing method checks isShutdown first.
     */
    public TaskExecutor executor;

    // Titan hotfix hook for the static initializer
    static {
        // Three paths reach the plain TAG assignment: no interceptor storage, a null result, or a
        // result without flag bit 1.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1377834038, "Lcom/baidu/rtc/model/has/ke;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1377834038, "Lcom/baidu/rtc/model/has/ke;");
                } else {
                    TAG = "PeerConnectionClient";
                }
            } else {
                TAG = "PeerConnectionClient";
            }
        } else {
            TAG = "PeerConnectionClient";
        }
    }

    /**
     * If the interceptor takes over construction (flag bit 1), none of the defaults below are set
     * and executor remains null.
     */
    public RtcMediaController(TaskExecutor executor) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = executor;
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        // Defaults are 48000 Hz mono for both playout and record, opus and h264 codecs, and volume
        // 100.
        this.sampleRate = 48000;
        this.channelCount = 1;
        this.recordChannelCount = 1;
        this.enableAec = true;
        this.audioSource = false;
        this.enableNs = true;
        this.enableHighpass = true;
        this.enableOpenSles = false;
        this.useBuiltinAec = false;
        this.builtinAgcOn = true;
        this.builtinNsOn = true;
        this.enableSpeaker = false;
        this.enableCameraMirror = false;
        this.enableAudioRecord = false;
        this.videoTrackEnabled = false;
        this.enableFrameDrop = true;
        this.audioVolume = 100;
        this.videoCodecName = "h264";
        this.audioCodecName = "opus";
        this.frameIndex = 0;
        // The holders are created here, so the null checks in the dispose methods pass unless a
        // field is later cleared.
        this.videoCapturer = new CaptureState();
        this.audioCapturers = new ArrayList<>();
        this.screenCapturer = new CaptureState();
        this.audioTrackHolder = new AudioTrackHolder();
        this.samplesCallback = null;
        this.pendingSink = null;
        this.flags = 0;
        this.executor = executor;
    }

    /**
     * Static entry point that reaches the private switchCamera; it runs on the caller's thread,
     * not on the executor.
     */
    public static void runSwitchCamera(RtcMediaController rtcMediaController) {
        rtcMediaController.switchCamera();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The instanceof test is also false when cameraCapturer is null, so that case only logs and
     * does nothing.
     */
    private void switchCamera() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65538, this) == null) {
            if (this.videoCapturer.cameraCapturer instanceof CameraCapturer) {
                Logging.d(TAG, "Switch camera");
                ((CameraCapturer) this.videoCapturer.cameraCapturer).switchCamera();
            } else {
                Logging.d(TAG, "Will not switch camera, video caputurer is not a camera");
            }
        }
    }

    /**
     * Queues a RestartVideoSourceTask and returns without waiting for it.
     */
    public void startVideoCapture() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new RestartVideoSourceTask(this));
            }
        }
    }

    /**
     * The reference is cleared after dispose, so a second call finds null and does nothing.
     */
    public void disposeAudioSource() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            MediaSource source = this.audioTrackHolder.audioSource;
            if (source != null) {
                source.dispose();
                this.audioTrackHolder.audioSource = null;
            }
        }
    }

    public void configureVideo() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new ConfigureVideoTask(this));
            }
        }
    }

    public void stopVideoSource() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new StopVideoSourceTask(this));
            }
        }
    }

    /**
     * The audio list is not emptied, so calling this twice releases the same holders again. The
     * screen capturer is left to disposeScreenCapturer.
     */
    public void disposeCapturers() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048583, this) == null) {
            CaptureState capturer = this.videoCapturer;
            if (capturer != null) {
                capturer.release();
            }
            ArrayList capturers = this.audioCapturers;
            if (capturers != null && capturers.size() > 0) {
                Iterator it = this.audioCapturers.iterator();
                while (it.hasNext()) {
                    ((CaptureState) it.next()).release();
                }
            }
        }
    }

    public void disposeScreenCapturer() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048585, this) == null) {
            CaptureState capturer = this.screenCapturer;
            if (capturer != null) {
                capturer.release();
            }
        }
    }

    /**
     * parameters must be non-null. Example: 0x720 or 640x0 both become 1280x720, and fps 0 becomes
     * 30. Bitrates are copied unchecked. This runs on the caller's thread, while queued tasks may
     * read the same fields.
     */
    public void applyParameters(PeerConnectionParameters parameters) {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeL(1048589, this, parameters) == null)) {
            return;
        }
        this.videoWidth = parameters.videoWidth;
        this.videoHeight = parameters.videoHeight;
        this.videoFps = parameters.videoFps;
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            this.videoWidth = DEFAULT_WIDTH;
            this.videoHeight = DEFAULT_HEIGHT;
        }
        if (this.videoFps == 0) {
            this.videoFps = 30;
        }
        this.minBitrate = parameters.minBitrate;
        this.maxBitrate = parameters.maxBitrate;
    }

    /**
     * Queues SetMutedTask with a null audio module; onAudioDeviceChanged queues the same task with
     * a module.
     */
    public void setMuted(boolean muted) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048592, this, muted) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new SetMutedTask(this, muted, null));
            }
        }
    }

    /**
     * Replaces the whole mask, where addFlags ORs bits in and clearFlags removes them.
     */
    public void setFlags(int flags) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048578, this, flags) == null) {
            this.flags = flags;
        }
    }

    public void addFlags(int mask) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048588, this, mask) == null) {
            this.flags = mask | this.flags;
        }
    }

    /**
     * True when any bit of mask is set: on flags 0b0101, hasFlag(0b0110) is true and
     * hasFlag(0b1010) is false.
     */
    public boolean hasFlag(int mask) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeI = interceptable.invokeI(1048586, this, mask)) == null) {
            return (mask & this.flags) != 0;
        }
        return invokeI.booleanValue;
    }

    public void clearFlags(int mask) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048582, this, mask) == null) {
            // Example: flags 0b0101 with clearFlags(0b0100) leaves 0b0001.
            this.flags = (~mask) & this.flags;
        }
    }

    public void addVideoSink(VideoSink videoSink) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048590, this, videoSink) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new AddVideoSinkTask(this, videoSink));
            }
        }
    }

    public void removeVideoSink(VideoSink videoSink) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, videoSink) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new RemoveVideoSinkTask(this, videoSink));
            }
        }
    }

    /**
     * Queues an EnableAudioTask for the given module; disableAudio queues the opposite task.
     */
    public void setAudioModule(JavaAudioDeviceModule javaAudioDeviceModule) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048591, this, javaAudioDeviceModule) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new EnableAudioTask(this, javaAudioDeviceModule));
            }
        }
    }

    public void disableAudio(JavaAudioDeviceModule javaAudioDeviceModule) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, javaAudioDeviceModule) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new DisableAudioTask(this, javaAudioDeviceModule));
            }
        }
    }

    public void onAudioDeviceChanged(boolean muted, JavaAudioDeviceModule javaAudioDeviceModule) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(1048593, this, muted, javaAudioDeviceModule) == null) {
            if (this.executor.isShutdown()) {
                Logging.w(TAG, "executor is already shutdown");
            } else {
                this.executor.execute(new SetMutedTask(this, muted, javaAudioDeviceModule));
            }
        }
    }

    public void flushPending() {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeV(1048587, this) == null)) {
            return;
        }
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            // Switched off: FlushPendingTask stands in no file and nothing tells what it flushes.
            // this.executor.execute(new FlushPendingTask(this));
        }
    }

    /**
     * Queues StopVideoCaptureTask, a separate task from the StopVideoSourceTask that
     * stopVideoSource queues.
     */
    public void stopCapturer() {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeV(1048594, this) == null)) {
            return;
        }
        if (this.executor.isShutdown()) {
            Logging.w(TAG, "executor is already shutdown");
        } else {
            this.executor.execute(new StopVideoCaptureTask(this));
        }
    }
}

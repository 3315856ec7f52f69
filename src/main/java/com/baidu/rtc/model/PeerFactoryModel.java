/*
 * Builds the local camera, screen and audio tracks from one PeerConnectionFactory, storing each
 * created object in the caller's CaptureState or AudioTrackHolder so it can be released later.
 * init must run first: it keeps the context, factory, EGL context and parameters that every
 * builder reads, and starts NTP time sync on a new thread. toggleCapture later starts or stops the
 * camera capturer held in a CaptureState, using the controller's size and frame rate.
 */
package com.baidu.rtc.model;

import android.content.Context;

import com.baidu.rtc.logreport.LogEvent;
import com.baidu.rtc.logreport.LogReporter2;
import com.baidu.rtc.model.room.PeerConnectionParameters;
import com.baidu.rtc.model.room.RtcMediaController;
import com.webrtc.AudioTrack;
import com.webrtc.EglBase;
import com.webrtc.Logging;
import com.webrtc.MediaConstraints;
import com.webrtc.PeerConnectionFactory;
import com.webrtc.SurfaceTextureHelper;
import com.webrtc.VideoSink;
import com.webrtc.VideoTrack;

public class PeerFactoryModel {
    /**
     * Static, so a single sink is shared by every instance.
     */
    public static VideoSink frameSink = new NoopVideoSink();
    public static final String TAG = "brtc_peerConnection";
    public PeerConnectionFactory factory;
    public PeerConnectionParameters config;
    public EglBase.Context eglContext;
    public Context context;

    /**
     * Returns without waiting for the sync thread, so NTP time may not be synced yet when init
     * returns.
     */
    public void init(Context context, PeerConnectionFactory factory, EglBase.Context eglContext,
                     PeerConnectionParameters config) {
        this.context = context;
        this.factory = factory;
        this.eglContext = eglContext;
        this.config = config;
        // sync ntp time in the background
        Thread syncTask = new Thread(new NtpSyncTask(this));
        syncTask.start();
        Logging.d(TAG, "PeerFactoryModel New");

    }

    /**
     * captureState.cameraCapturer must be set by the caller; the returned track is also stored in
     * captureState.videoTrack.
     */
    public VideoTrack createCameraTrack(RtcMediaController mediaController, CaptureState captureState) {
        captureState.videoSource = factory.createVideoSource(/* isScreencast= */ false);
        captureState.videoSource.setVideoProcessor(captureState.processor);
        captureState.videoSource.adaptOutputFormat(mediaController.videoWidth, mediaController.videoHeight,  mediaController.videoFps);
        // Only when frameIndex is 0 is a new texture helper created and the capturer bound to this
        // new source's observer; for other values the capturer must already have been initialized
        // by an earlier call.
        if (mediaController.frameIndex == 0) {
            captureState.textureHelper =
                    SurfaceTextureHelper.create(/* threadName = */ "video renderer", eglContext,false);
            captureState.cameraCapturer.initialize(captureState.textureHelper, context, captureState.videoSource.getCapturerObserver());
        }
        LogReporter2.report(LogEvent.OPEN_CAMERA_START, new Object[]{"PCRTCClient-createVideoTrack", mediaController.videoFps,
                mediaController.videoWidth, mediaController.videoHeight,mediaController.videoHeight, mediaController.maxBitrate});
        // Capture starts only for frameIndex 0 or 1, and then only if capture is not active or is
        // marked as starting; e.g. frameIndex 1 with captureActive true and captureStarting false
        // only logs the skip.
        if( mediaController.frameIndex == 0 || mediaController.frameIndex == 1) {
            if (!mediaController.captureActive || mediaController.captureStarting) {

                captureState.cameraCapturer.startCapture(
                        mediaController.videoWidth, mediaController.videoHeight, mediaController.videoFps);
            } else {
                Logging.d(TAG, "videoCapture startCapture skip, state: " + mediaController.frameIndex);
            }
        }
        // Track IDs are fixed per kind: ARDAMSv0 for camera, ARDAMSv1 for screen, ARDAMSa0 for
        // audio.
        captureState.videoTrack = factory.createVideoTrack("ARDAMSv0", captureState.videoSource);
        captureState.videoTrack.setEnabled(mediaController.videoTrackEnabled);
        if (captureState.frameSink != null) {
            captureState.videoSource.wa(captureState.frameSink);
        }
        Logging.d(TAG, "createVideoTrack is null "+(captureState.videoTrack == null));
        return captureState.videoTrack;
    }

    /**
     * captureState.screenCapturer must be set by the caller; unlike the camera path, a new texture
     * helper is created and the capturer initialized on every call.
     */
    public VideoTrack createScreenTrack(RtcMediaController mediaController,CaptureState captureState) {
        captureState.videoSource =
                factory.createVideoSource(/* isScreencast = */true);
        captureState.textureHelper =
                SurfaceTextureHelper.create(/* threadName=*/"share screen renderer", eglContext);
        captureState.screenCapturer.initialize(
                captureState.textureHelper, context, captureState.videoSource.getCapturerObserver());
        captureState.screenCapturer.setScreenShareParams(config.screenShareParams);
        captureState.videoTrack = factory.createVideoTrack("ARDAMSv1", captureState.videoSource);
        // Screen share params decide whether video is enabled; without them the track is always
        // enabled.
        if (config.screenShareParams != null)
            captureState.videoTrack.setEnabled( config.screenShareParams.mEnableVideoCapture);
        else {
            captureState.videoTrack.setEnabled(true);
        }
        return captureState.videoTrack;
    }

    public AudioTrack createAudioTrack(RtcMediaController mediaController,
                                      AudioTrackHolder audioTrackHolder) {
        // Create audio constraints.
        MediaConstraints audioConstraints = config.createMediaConstraints();
        // Create audio source from constraints
        audioTrackHolder.audioSource = factory.createAudioSource(audioConstraints);
        // Create audio track
        String trackId =  "ARDAMSa0" ;
        audioTrackHolder.audioTrack = factory.createAudioTrack(trackId, audioTrackHolder.audioSource);
        // Screen share params, when present, take precedence over the controller's
        // audioTrackEnabled.
        if (config.screenShareParams != null)
            audioTrackHolder.audioTrack.setEnabled(config.screenShareParams.mEnableAudioCapture);
        else {
            audioTrackHolder.audioTrack.setEnabled(mediaController.audioTrackEnabled);
        }
        if (audioTrackHolder.audioTrack != null){
          // Multiplying by 1.0 keeps the division in floating point, so an audioVolume of 80
          // becomes 0.8.
          audioTrackHolder.audioTrack.setVolume(mediaController.audioVolume * 1.0 / 100);
        }
        return audioTrackHolder.audioTrack;
    }

    public void reset(){

    }

    /**
     * Does nothing when captureState or its camera capturer is null; any exception from start or
     * stop, such as InterruptedException from stopCapture, is printed rather than thrown.
     */
    public void toggleCapture( boolean start, RtcMediaController mediaController, CaptureState captureState) {
        try {
            if (captureState != null && captureState.cameraCapturer != null) {
                if (start) {
                    Logging.d(TAG, "videoCaptureStart");
                    captureState.cameraCapturer.startCapture(
                        /* width = */ mediaController.videoWidth,
                        /* height = */ mediaController.videoHeight,
                        /* fps = */mediaController.videoFps);
                } else {
                    Logging.d(TAG, "videoCapturePause");
                    captureState.cameraCapturer.stopCapture();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

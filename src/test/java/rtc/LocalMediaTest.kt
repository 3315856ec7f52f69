/*
 * Exercises a room's local media without camera or microphone hardware. DummyVideoCapturer
 * produces blank NV21 frames whenever a test posts its capture task. PeerFactoryModel builds
 * camera and audio tracks bound to an RtcMediaController, and the controller applies sink, capture
 * and audio-module changes as tasks on its executor. So the tests queue work on the controller,
 * wait for its executor with drain, and run the main looper with idleMain to deliver posted
 * frames. A last test checks the media constraints and field-trial string that
 * PeerConnectionParameters builds.
 */
package rtc

import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.baidu.rtc.internal.BaiduRtcRoomImp
import com.baidu.rtc.model.DummyVideoCapturer
import com.baidu.rtc.model.PeerFactoryModel
import com.baidu.rtc.model.room.PeerConnectionParameters
import com.baidu.rtc.model.room.RtcMediaController
import com.baidu.rtc.base.util.TaskExecutor
import com.webrtc.CapturerObserver
import com.webrtc.NV21Buffer
import com.webrtc.PeerConnectionFactory
import com.webrtc.VideoFrame
import com.webrtc.VideoSink
import com.webrtc.audio.JavaAudioDeviceModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Local media of a room: the device-less capturer (rtc-model-4), the track factory (rtc-model-3), the
 * media controller's task queue (rtc-model-5) and the peer-connection parameters (rtc-model-6).
 */
@RunWith(RobolectricTestRunner::class)
class LocalMediaTest {
    /**
     * Builds the parameters by position, and only the three named flags vary between tests. The
     * 640, 480 and 15 in the list match the frame size and rate that the capture and field-trial
     * tests later read back.
     */
    private fun params(audioProcessing: Boolean = false, flexFec: Boolean = false, h264High: Boolean = false) =
        PeerConnectionParameters(
            false, 100, 1000, 640, 480, 15, "", true, 48000, "opus",
            audioProcessing, false, BaiduRtcRoomImp(), 1200, 150, false, false, flexFec,
            false, false, 0, h264High, 0, null, null, 3, false,
            false, 0, 0, -1, -1, false, 0, -1, false, false, 0
        )

    /**
     * Counts startCapture and stopCapture calls before passing them on, so tests can see how many
     * of the controller's start and stop requests reached the capturer.
     */
    private class CountingCapturer : DummyVideoCapturer() {
        var starts = 0
        var stops = 0
        override fun startCapture(width: Int, height: Int, framerate: Int) {
            starts++
            super.startCapture(width, height, framerate)
        }

        override fun stopCapture() {
            stops++
            super.stopCapture()
        }
    }

    /**
     * Queues a latch task on the controller's executor and waits up to two seconds for it. The
     * tests rely on tasks running in the order they were queued. So once the latch counts down,
     * every task queued before it, such as a sink change, has run.
     */
    private fun drain(controller: RtcMediaController) {
        val done = CountDownLatch(1)
        controller.executor.execute { done.countDown() }
        assertTrue(done.await(2, TimeUnit.SECONDS))
    }

    /**
     * Runs everything posted to the main looper, which is where postCaptureTask's Handler delivers
     * the frame.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun deviceLessCapturerPostsOneBlankNv21Frame() {
        val frames = mutableListOf<VideoFrame>()
        var started = false
        val capturer = DummyVideoCapturer()
        capturer.initialize(null, null, object : CapturerObserver {
            override fun onCapturerStarted(success: Boolean) { started = success }
            override fun onCapturerStopped() {}
            override fun onFrameCaptured(frame: VideoFrame) { frames.add(frame) }
        })
        // The observer hears of a successful start right away, before any frame is posted or the
        // looper runs.
        capturer.startCapture(640, 480, 15)
        assertTrue(started)
        capturer.postCaptureTask(Handler(Looper.getMainLooper()))
        idleMain()
        assertEquals(1, frames.size)
        val buffer = frames[0].buffer as NV21Buffer
        assertEquals(640, buffer.width)
        assertEquals(480, buffer.height)
        // NV21 holds a full-size luma plane plus a half-size interleaved chroma plane. That gives
        // 640 × 480 = 307200 bytes plus 153600, which is 460800.
        assertEquals(460800, buffer.data.size)
    }

    @Test
    fun cameraTrackCarriesCapturedFramesToTheControllersSinks() {
        val controller = RtcMediaController(TaskExecutor("media"))
        controller.applyParameters(params())
        controller.videoTrackEnabled = true // the video track's switch
        val capturer = CountingCapturer()
        controller.videoCapturer.cameraCapturer = capturer
        val factory = PeerFactoryModel()
        factory.init(RuntimeEnvironment.getApplication(), PeerConnectionFactory(), null, params())

        // Creating the camera track starts the capturer once by itself, before any sink is
        // attached.
        val track = factory.createCameraTrack(controller, controller.videoCapturer)
        assertEquals("ARDAMSv0", track.id())
        assertEquals(1, capturer.starts)

        val seen = mutableListOf<VideoFrame>()
        val sink = VideoSink { seen.add(it) }
        // Sinks are added through a controller task, so drain has to run before a frame is posted,
        // or the frame could arrive with no sink attached.
        controller.addVideoSink(sink)
        drain(controller)
        capturer.postCaptureTask(Handler(Looper.getMainLooper()))
        idleMain()
        assertEquals(1, seen.size)

        controller.removeVideoSink(sink)
        drain(controller)
        // After the removal task has run, a new frame reaches no sink and the count stays at one.
        capturer.postCaptureTask(Handler(Looper.getMainLooper()))
        idleMain()
        assertEquals(1, seen.size)

        // stop, then start again: the capturer is stopped once and started once more
        controller.stopCapturer()
        controller.stopCapturer()
        controller.startVideoCapture()
        controller.startVideoCapture()
        drain(controller)
        assertEquals(1, capturer.stops)
        assertEquals(2, capturer.starts)

        // The first release stops the capturer one more time, taking stops from 1 to 2. The second
        // release adds no further stop.
        controller.videoCapturer.release()
        controller.videoCapturer.release()
        assertEquals(2, capturer.stops)
    }

    @Test
    fun cameraTrackCapturesAtTheConfiguredSize() {
        val controller = RtcMediaController(TaskExecutor("media"))
        controller.applyParameters(params())
        controller.videoTrackEnabled = true
        val capturer = DummyVideoCapturer()
        controller.videoCapturer.cameraCapturer = capturer
        val factory = PeerFactoryModel()
        factory.init(RuntimeEnvironment.getApplication(), PeerConnectionFactory(), null, params())
        factory.createCameraTrack(controller, controller.videoCapturer)

        val seen = mutableListOf<VideoFrame>()
        controller.addVideoSink(VideoSink { seen.add(it) })
        drain(controller)
        capturer.postCaptureTask(Handler(Looper.getMainLooper()))
        idleMain()
        // single() also checks that exactly one frame reached the sink, at the configured 640 ×
        // 480.
        val buffer = seen.single().buffer as NV21Buffer
        assertEquals(640, buffer.width)
        assertEquals(480, buffer.height)
    }

    @Test
    fun restartedCaptureKeepsTheConfiguredSize() {
        val controller = RtcMediaController(TaskExecutor("media"))
        controller.applyParameters(params())
        controller.videoTrackEnabled = true
        val capturer = DummyVideoCapturer()
        controller.videoCapturer.cameraCapturer = capturer
        val factory = PeerFactoryModel()
        factory.init(RuntimeEnvironment.getApplication(), PeerConnectionFactory(), null, params())
        factory.createCameraTrack(controller, controller.videoCapturer)

        // The stop and restart happen before the sink is added, which checks that the restarted
        // capture still delivers 640 × 480 frames.
        controller.stopCapturer()
        controller.startVideoCapture()
        val seen = mutableListOf<VideoFrame>()
        controller.addVideoSink(VideoSink { seen.add(it) })
        drain(controller)
        capturer.postCaptureTask(Handler(Looper.getMainLooper()))
        idleMain()
        val buffer = seen.single().buffer as NV21Buffer
        assertEquals(640, buffer.width)
        assertEquals(480, buffer.height)
    }

    @Test
    fun audioTrackFollowsTheControllersAudioModuleTasks() {
        val controller = RtcMediaController(TaskExecutor("media"))
        // A volume of 80 becomes a track volume of 0.8 (80 / 100), as read back below.
        controller.audioVolume = 80
        val factory = PeerFactoryModel()
        factory.init(RuntimeEnvironment.getApplication(), PeerConnectionFactory(), null, params(audioProcessing = true))
        val audio = factory.createAudioTrack(controller, controller.audioTrackHolder)
        assertEquals("ARDAMSa0", audio.id())
        assertEquals(0.8, audio.volume, 1e-9)
        // The audio track stays disabled until the controller has an audio device module.
        assertFalse(audio.enabled())

        val module = JavaAudioDeviceModule()
        module.me()
        // Handing the controller a module queues a task that enables the track and starts
        // recording. Both changes are visible only after drain.
        controller.setAudioModule(module)
        drain(controller)
        assertTrue(audio.enabled())
        assertTrue(module.isRecording)

        // A device-change report of true leaves the audio track enabled and the microphone
        // unmuted.
        controller.onAudioDeviceChanged(true, module)
        drain(controller)
        assertTrue(controller.audioTrackEnabled)
        assertFalse(module.isMicrophoneMute) // the task hands the module the opposite value

        // disableAudio undoes what setAudioModule did: the track is disabled and recording stops.
        controller.disableAudio(module)
        drain(controller)
        assertFalse(audio.enabled())
        assertFalse(module.isRecording)
    }

    @Test
    fun parametersBuildTheAudioConstraintsAndFieldTrials() {
        // Without audio processing, createMediaConstraints lists these four audio constraints in
        // this order, each set to "false". With processing it adds none, so wa is empty.
        val noProcessing = params().createMediaConstraints().wa
        assertEquals(
            listOf("googEchoCancellation", "googAutoGainControl", "googHighpassFilter", "googNoiseSuppression"),
            noProcessing.map { it.key }
        )
        assertTrue(noProcessing.all { it.value == "false" })
        assertTrue(params(audioProcessing = true).createMediaConstraints().wa.isEmpty())

        // With flexFec on, both FlexFEC trials come first in the string. h264High adds its two
        // trials side by side. The configured 15 fps always appears, and with flexFec off there is
        // no FlexFEC trial at all.
        val trials = params(flexFec = true, h264High = true).buildFieldTrialString()
        assertTrue(trials.startsWith("WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/"))
        assertTrue(trials.contains("WebRTC-H264HighProfile/Enabled/WebRTC-MediaTekH264/Enabled/"))
        assertFalse(trials.contains("BRTC-Encoder-BitrateMode/")) // mode 3 adds no entry
        assertTrue(trials.contains("BRTC.VideoFps/15/"))
        assertFalse(params().buildFieldTrialString().contains("FlexFEC"))
    }
}

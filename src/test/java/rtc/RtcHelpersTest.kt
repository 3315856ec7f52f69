/*
 * Covers three helpers of the RTC stack. Audio processors take AudioFrame objects on their in port
 * and pass them on. ReflectionFactory looks up optional modules and registered transports.
 * NetworkUtils reads the active network from ConnectivityManager, which Robolectric's shadow lets
 * the test set.
 */
package rtc

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import org.robolectric.RuntimeEnvironment
import com.baidu.rtc.NetworkUtils
import com.baidu.rtc.RTCAudioSamples
import com.baidu.rtc.audio.AudioSourceInfo
import com.baidu.rtc.audio.BdRTCAudioManager
import com.baidu.rtc.audio.MixAudioProcessor
import com.baidu.rtc.audio.RawAudioProcessor
import com.baidu.rtc.common.ReflectionFactory
import com.baidu.rtc.model.Constants
import com.baidu.rtc.service.transport.IRtcTransport
import frame.AudioFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.nio.ByteBuffer

/** The stack's external audio ports (rtc-8), optional module loader (rtc-9) and network helper (rtc-10). */
@RunWith(RobolectricTestRunner::class)
class RtcHelpersTest {
    @Test
    fun mixProcessorHandsFramesToTheEngineAndObserverUntilStopped() {
        val toEngine = mutableListOf<RTCAudioSamples>()
        val mixed = mutableListOf<RTCAudioSamples>()
        // The source hands back a sample sink when asked, and everything that sink receives counts
        // as sent to the engine.
        val source = BdRTCAudioManager.OutAudioSourceToInnerInterface {
            BdRTCAudioManager.InnerSampleSetInterface { toEngine.add(it) }
        }
        // AudioSourceInfo(2, 48000) gives the samples two channels at 48000 Hz, as the asserts
        // below read back.
        val processor = MixAudioProcessor({ mixed.add(it) }, AudioSourceInfo(2, 48000), source)
        val bytes = ByteArray(960)
        // One 960-byte frame yields one sample set for the engine and one for the observer.
        processor.getInPort().onFrame(AudioFrame(ByteBuffer.wrap(bytes), 960))
        assertEquals(1, toEngine.size)
        assertEquals(1, mixed.size)
        assertEquals(2, toEngine[0].channelCount)
        assertEquals(48000, mixed[0].sampleRate)
        // The observer's samples wrap the frame's own byte array rather than a copy.
        assertSame(bytes, mixed[0].data)
        assertEquals(960, mixed[0].length)

        // After stop, frames arriving on the in port are dropped and neither list grows.
        processor.stop()
        processor.getInPort().onFrame(AudioFrame(ByteBuffer.wrap(bytes), 960))
        assertEquals(1, toEngine.size)
        assertEquals(1, mixed.size)
    }

    @Test
    fun rawProcessorPassesEachFrameOn() {
        val frames = mutableListOf<AudioFrame>()
        val processor = object : RawAudioProcessor() {
            override fun onAudioFrame(frame: AudioFrame) { frames.add(frame) }
        }
        val frame = AudioFrame(ByteBuffer.allocate(4), 4)
        processor.getInPort().onFrame(frame)
        // The subclass receives the very same frame object that was passed to the in port.
        assertSame(frame, frames.single())
        processor.release()
        // release also releases the processor's out port.
        assertTrue(processor.getOutPort().isReleased)
    }

    @Test
    fun optionalModulesAreAbsentAndTransportsComeFromTheFirstBuilder() {
        // No frame processor, frame capture or voice-change module is present here, so each create
        // call returns null.
        assertNull(ReflectionFactory.createFrameProcessor())
        assertNull(ReflectionFactory.createFrameCapture())
        assertNull(ReflectionFactory.createVoiceChange())
        val first = object : IRtcTransport {}
        ReflectionFactory.registerTransport(1) { first }
        // Registering a second builder for type 1 does not replace the first one.
        ReflectionFactory.registerTransport(1) { object : IRtcTransport {} }
        assertSame(first, ReflectionFactory.createTransport(1))
        try {
            // Asking for a type with no registered builder throws IllegalArgumentException.
            ReflectionFactory.createTransport(9)
            fail("an unregistered transport type is refused")
        } catch (expected: IllegalArgumentException) {
        }
        // createInstance builds an object from a class name plus constructor arguments.
        assertEquals("x", ReflectionFactory.createInstance("java.lang.String", "x"))
    }

    @Test
    fun networkTypeFollowsTheActiveNetwork() {
        val context = RuntimeEnvironment.getApplication()
        val cm = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A connected Wi-Fi network is reported as NETWORK_WIFI and does not count as mobile.
        cm.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        )
        assertEquals(NetworkUtils.NETWORK_WIFI, NetworkUtils.getNetworkType(context))
        assertTrue(NetworkUtils.isWifi(context))
        assertFalse(NetworkUtils.isMobile(context))

        cm.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true
            )
        )
        // A connected mobile network with the LTE subtype maps to NETWORK_4G and counts as fast.
        assertEquals(NetworkUtils.NETWORK_4G, NetworkUtils.getNetworkType(context))
        assertTrue(NetworkUtils.isMobile(context))
        assertTrue(NetworkUtils.isFastConnected(context))

        // With no active network the type is NETWORK_NONE and isConnected is false.
        cm.setActiveNetworkInfo(null)
        assertEquals(NetworkUtils.NETWORK_NONE, NetworkUtils.getNetworkType(context))
        assertFalse(NetworkUtils.isConnected(context))
    }
}

/*
 * Switches full duplex off through the debug and close preferences, then takes the chat panel's
 * primary ASR service and checks its half-duplex behaviour against the main looper's clock. The
 * listener writes each callback as a string into heard, so the tests assert the exact order of
 * callbacks. In the silent run, onNoRecognize comes just after 8 seconds and the input is
 * cancelled within another 8. In the second run, a partial and a final recognition are fed through
 * asrCallback, and 16 seconds pass with no silence or cancel.
 */
package app.duplex

import android.os.Looper
import app.asr.AsrInputListener
import app.asr.ErrorData
import app.chat.landing.ChatLandingPanelViewModel
import app.duplex.model.RecognitionResult
import app.tts.panel.DuplexConfig
import com.baidu.newapp.asr.asr_interface.model.AcceptStat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import java.time.Duration

/** The chat panel's half-duplex voice input, which the panel takes when full duplex is switched off. */
@RunWith(RobolectricTestRunner::class)
class PanelVoiceInputTest {
    private val heard = mutableListOf<String>()

    private fun duplexOff(off: Boolean) {
        // DuplexConfig caches the mode; resetting cachedDuplexMode by reflection makes the next
        // read see the preferences set below.
        DuplexConfig::class.java.getDeclaredField("cachedDuplexMode").apply { isAccessible = true }.set(DuplexConfig, null)
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_config_debug", off)
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_mode_close", off)
    }

    @Before
    fun setUp() = duplexOff(true)

    @After
    fun tearDown() = duplexOff(false)

    @Test
    fun silenceIsToldAfterEightSecondsAndCancelsSevenLaterWhileARecognitionIsTheInput() {
        val input = ChatLandingPanelViewModel().getConfigManager().getPrimaryService()
        // With duplex off, the primary service is not the DuplexAsrService.
        assertFalse(input is DuplexAsrService)
        input.setInputListener(object : AsrInputListener {
            override fun onRecordStart() { heard += "start" }
            override fun onVoiceRecognized(result: RecognitionResult) { heard += "partial ${result.text}" }
            override fun onInputResult(result: RecognitionResult) { heard += "result ${result.text}" }
            override fun onInputError(errorData: ErrorData) { heard += "error" }
            override fun onInputCancel(result: Boolean) { heard += "cancel" }
            override fun onNoRecognize() { heard += "silence" }
            override fun onCountDown(countdownTime: String) {}
            override fun onOutOfTime() {}
            override fun onVolumeChanged(volume: Int) {}
        })
        val looper = shadowOf(Looper.getMainLooper())

        input.startRecord()
        // At 7.9 seconds of silence only the start has been reported; 0.2 seconds later, past 8,
        // the silence callback arrives.
        looper.idleFor(Duration.ofMillis(7900))
        assertEquals(listOf("start"), heard)
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(listOf("start", "silence"), heard)
        looper.idleFor(Duration.ofSeconds(8))
        // After another 8 seconds the input is out of time and the last callback is a cancel.
        assertTrue(input.isOutOfTimeTenSecond)
        assertEquals("cancel", heard.last())

        // a recognition stops the countdown; the recognizer's final text is the panel's input
        heard.clear()
        input.startRecord()
        input.asrCallback.onVoiceRecognized("hel", AcceptStat.ACCEPT)
        input.asrCallback.recordFinish("hello", "u1", AcceptStat.ACCEPT)
        // 16 seconds covers both the silence and the cancel deadlines, and neither callback
        // appears.
        looper.idleFor(Duration.ofSeconds(16))
        assertEquals(listOf("start", "partial hel", "result hello"), heard)
    }
}

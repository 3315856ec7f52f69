/*
 * Checks PanelAsrService, which keeps the last recognition's sn and text. It hands them to speech
 * as SpeechSynthesizer parameters only once an asr id has been set, and drops them when that id
 * changes. tearDown clears the kept recognition so each test starts empty.
 */
package app.tts

import com.baidu.tts.client.SpeechSynthesizer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the last recognition lends the next speech: nothing until its id is known, nothing after the id changes. */
@RunWith(RobolectricTestRunner::class)
class PanelAsrServiceTest {
    @After
    fun tearDown() = PanelAsrService.clearAsrInfo()

    @Test
    fun theRecognitionIsCarriedOnceItsIdIsKnownAndDroppedWhenTheIdChanges() {
        PanelAsrService.saveAsrInfo("sn1", "hello")
        // Saved data alone is not enough: with no id set yet, buildAsrParams returns null whatever
        // its argument.
        assertNull(PanelAsrService.buildAsrParams(true))

        PanelAsrService.updateAsrId("a")
        val params = PanelAsrService.buildAsrParams(false)!!
        assertEquals("sn1", params[SpeechSynthesizer.PARAM_ASR_SN])
        assertEquals("hello", params[SpeechSynthesizer.PARAM_ASR_CONTENT])
        // The Boolean argument picks the mode: false gives "1" and true gives "0".
        assertEquals("1", params[SpeechSynthesizer.PARAM_ASR_MODE])
        assertEquals("0", PanelAsrService.buildAsrParams(true)!![SpeechSynthesizer.PARAM_ASR_MODE])

        PanelAsrService.updateAsrId("b")
        assertNull(PanelAsrService.buildAsrParams(false))
    }
}

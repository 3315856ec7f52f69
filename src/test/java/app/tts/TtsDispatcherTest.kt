package app.tts

import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.playback.StateEvent
import com.baidu.newapp.tts.event.TTSState
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.tts.client.SpeechSynthesizer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A page's speech links ("newtts") as the host's scheme table hands them to the app's dispatcher. */
@RunWith(RobolectricTestRunner::class)
class TtsDispatcherTest {
    /**
     * setup takes the activity to resumed, which the tests treat as a page in sight.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** What the page hears: (its function, what it is told). */
    private val page = mutableListOf<Pair<String, JSONObject>>()
    private val channel = object : CallbackHandler {
        override fun handleSchemeDispatchCallback(callback: String, params: String) {
            // Callbacks starting with xiaoyan: are dropped, so only the page's own named functions
            // are recorded.
            if (!callback.startsWith("xiaoyan:")) page += callback to JSONObject(params)
        }

        override fun getCurrentPageUrl(): String = ""
    }

    @After
    fun tearDown() = TtsManager.stopSpeak(activity, true, false)

    private fun link(path: String, params: JSONObject?) = SchemeRouter.d(
        activity,
        Uri.parse("xiaoyan://newtts/$path?callback=answer" + (params?.let { "&params=" + Uri.encode(it.toString()) } ?: "")),
        "inside",
        channel,
    )

    private fun spoken(): List<String> {
        // The synthesizer field is private, so it is read by reflection. Its spoken list keeps
        // every text across tests, which is why callers compare only what follows the size they
        // saw at the start.
        val field = TtsManager::class.java.getDeclaredField("synthesizer").apply { isAccessible = true }
        return (field.get(TtsManager) as SpeechSynthesizer).spoken
    }

    /**
     * Returns the payloads sent to one callback name, in the order they arrived.
     */
    private fun heard(name: String) = page.filter { it.first == name }.map { it.second }

    @Test
    fun aTextIsSpokenAndThePageToldItEnded() {
        val states = mutableListOf<TTSState>()
        // Each StateEvent's TTSState is recorded in order. The subscription is dropped at the end
        // so later events do not reach this list.
        BdEventBus.getDefault().register(this, StateEvent::class.java) { states += it.state }
        val before = spoken().size

        assertTrue(link("play", JSONObject().put("webviewId", "w").put("text", "hello").put("completeCallback", "done")))
        // the page's link is answered at once, before the speech ends
        assertEquals("0", heard("answer").single().getString("status"))
        assertTrue(heard("done").isEmpty())
        // Idling the main looper lets the speech finish and sends done with interrupt and error
        // both "0".
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("hello"), spoken().drop(before))
        val done = heard("done").single()
        assertEquals("0", done.getString("interrupt"))
        assertEquals("0", done.getString("error"))

        assertTrue(link("stop", null))
        // A play followed by a stop produces exactly one PLAY and one STOP state.
        assertEquals(listOf(TTSState.PLAY, TTSState.STOP), states)
        BdEventBus.getDefault().unregister(this)
    }

    @Test
    fun aStreamedSessionSpeaksEachPieceAndEndsOnceAfterItsLast() {
        val before = spoken().size
        // Each piece carries ttsType "1", the session identifier s1, an action of start, append or
        // end, and the callbacks for completion and progress.
        fun piece(action: String, text: String) = JSONObject().put("text", text).put("ttsType", "1").put("ttsAction", action)
            .put("identifier", "s1").put("completeCallback", "done").put("progressCallback", "progress")

        // a piece of a session that was never started is refused
        assertFalse(link("play", piece("append", "lost")))
        // start opens session s1, after which append pieces are accepted.
        assertTrue(link("play", piece("start", "one")))
        assertTrue(link("play", piece("append", "two")))
        shadowOf(Looper.getMainLooper()).idle()
        // done is held back while the session is open, even after the looper has been idled.
        assertTrue(heard("done").isEmpty())

        assertTrue(link("play", piece("end", "three")))
        shadowOf(Looper.getMainLooper()).idle()
        // The three pieces are spoken in the order sent, and progress is reported once, with index
        // 0. Once done is sent, PlayerRecorder no longer holds the session.
        assertEquals(listOf("one", "two", "three"), spoken().drop(before))
        assertEquals(0, heard("progress").single().getInt("index"))
        assertEquals("0", heard("done").single().getString("interrupt"))
        assertFalse(PlayerRecorder.hasSession("s1"))
    }

    @Test
    fun aPageOutOfSightIsToldAtOnceThatNothingWasSpoken() {
        // create without resume leaves this activity out of sight. The link is still accepted, but
        // nothing is spoken and done reports interrupt "1".
        val hidden = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val before = spoken().size
        assertTrue(SchemeRouter.d(hidden, Uri.parse("xiaoyan://newtts/play?params=" +
            Uri.encode(JSONObject().put("text", "hi").put("completeCallback", "done").toString())), "inside", channel))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, spoken().size)
        assertEquals("1", heard("done").single().getString("interrupt"))
    }

    @Test
    fun speechTurnedOffEndsTheTextAsInterruptedWithoutSpeakingIt() {
        val before = spoken().size
        // The switch is restored in finally, so a failed assertion cannot leave speech off for
        // later tests.
        TtsConfig.enabled = false
        try {
            assertTrue(link("play", JSONObject().put("text", "quiet").put("completeCallback", "done")))
        } finally {
            TtsConfig.enabled = true
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, spoken().size)
        assertEquals("1", heard("done").single().getString("interrupt"))
    }

    @Test
    fun theModelCheckNeedsBothKeysAndMatchesTheFileByItsDigest() {
        // a check without the model's id is refused and answers nothing
        assertFalse(link("checkModelStatus", JSONObject().put("md5", "x")))
        assertTrue(heard("answer").isEmpty())

        // The model file is written at the path DebugLog.speechDatPath gives for m1, after its
        // parent directories are created.
        File(DebugLog.speechDatPath("m1")).apply { parentFile!!.mkdirs() }.writeText("model")
        // A digest that does not match the file's content answers status "0".
        assertTrue(link("checkModelStatus", JSONObject().put("mid", "m1").put("md5", "0123456789abcdef0123456789abcdef")))
        assertEquals("0", heard("answer").last().getJSONObject("data").getString("status"))
        val md5 = java.security.MessageDigest.getInstance("MD5").digest("model".toByteArray()).joinToString("") { "%02x".format(it) }
        // The file's real MD5 sent in upper case answers status "1", so the comparison ignores
        // case.
        assertTrue(link("checkModelStatus", JSONObject().put("mid", "m1").put("md5", md5.uppercase())))
        assertEquals("1", heard("answer").last().getJSONObject("data").getString("status"))
    }
}

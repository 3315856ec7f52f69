/*
 * Checks DuplexAudioManager, a shared object: setPlayer installs the Listener that hears start,
 * progress, pause and completion, and startPlay hands it PlayTasks. events records each callback
 * with its task's sn, and tearDown stops playback and clears the player so that later tests start
 * empty. One test plays a two-piece answer through to one completion, and the other turns speech
 * off and expects each answer to complete without starting.
 */
package app.chat2

import android.os.Looper
import app.tts.PlayTask
import app.tts.TtsConfig
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import com.baidu.searchbox.components.digitalhuman.service.tts.TtsTaskType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The duplex play queue: an answer's pieces go through the TTS manager and end in one completion. */
@RunWith(RobolectricTestRunner::class)
class DuplexAudioManagerTest {
    private val events = mutableListOf<String>()

    @After
    fun tearDown() {
        DuplexAudioManager.stop()
        DuplexAudioManager.setPlayer(null)
    }

    @Test
    fun anAnswerIsPlayedThroughTheTtsManagerAndCompletesOnce() {
        DuplexAudioManager.setPlayer(object : Listener {
            override fun onPause(task: PlayTask) { events += "pause ${task.sn}" }
            override fun onComplete(task: PlayTask) { events += "complete ${task.sn}" }
            override fun onStart(task: PlayTask) { events += "start ${task.sn}" }
            override fun onProgress(task: PlayTask, progress: Int) { events += "progress ${task.sn}" }
        })
        // No audio: dropped, nothing is reported.
        DuplexAudioManager.startPlay(PlayTask(PlayAction.START, "a0", "lost", null, TtsTaskType.TYPE_DEFAULT_TTS))
        // START and END share sn a1, so they form one answer. The idle runs the queued playback.
        DuplexAudioManager.startPlay(PlayTask(PlayAction.START, "a1", "hello", byteArrayOf(1), TtsTaskType.TYPE_DEFAULT_TTS, "hello"))
        DuplexAudioManager.startPlay(PlayTask(PlayAction.END, "a1", "", byteArrayOf(2), TtsTaskType.TYPE_DEFAULT_TTS, "there"))
        shadowOf(Looper.getMainLooper()).idle()

        // a0 never appears, and a1 reports start and then progress first.
        assertEquals(listOf("start a1", "progress a1"), events.take(2))
        // The two pieces of a1 produce exactly one completion, and the manager's text is empty
        // afterwards.
        assertEquals(listOf("complete a1"), events.filter { it.startsWith("complete") })
        assertEquals("", DuplexAudioManager.text)
    }

    @Test
    fun withSpeechOffEveryAnswerEndsAtOnceUnspoken() {
        DuplexAudioManager.setPlayer(object : Listener {
            override fun onPause(task: PlayTask) { events += "pause ${task.sn}" }
            override fun onComplete(task: PlayTask) { events += "complete ${task.sn}" }
            override fun onStart(task: PlayTask) { events += "start ${task.sn}" }
            override fun onProgress(task: PlayTask, progress: Int) { events += "progress ${task.sn}" }
        })
        // TtsConfig is global, so the finally block turns speech back on even if a call throws.
        TtsConfig.enabled = false
        try {
            DuplexAudioManager.startPlay(PlayTask(PlayAction.SINGLE_END, "b1", "one", byteArrayOf(1), TtsTaskType.TYPE_DEFAULT_TTS, "one"))
            DuplexAudioManager.startPlay(PlayTask(PlayAction.SINGLE_END, "b2", "two", byteArrayOf(1), TtsTaskType.TYPE_DEFAULT_TTS, "two"))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            TtsConfig.enabled = true
        }
        // The list must match exactly, so with speech off there is no start or progress, only one
        // completion per answer, in order.
        assertEquals(listOf("complete b1", "complete b2"), events)
    }
}

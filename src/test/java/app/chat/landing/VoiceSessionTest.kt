/*
 * Drives the chat landing panel's voice session from several entry points. These are the group
 * chat page starting a session, the listener's play progress, a talk recording cut off by time,
 * the duplex ASR stream producing a play task, and the DuplexLLMService relay taking spoken pieces
 * while an answer request is open. The first test goes through the real page and its
 * activity-scoped ViewModel. The others build a bare ChatLandingPanelViewModel and drive it
 * through the listener from VoiceListenerFactory, or through its config manager's primary and
 * secondary services.
 */
package app.chat.landing

import android.Manifest
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.asr.AsrServiceHolder
import app.duplex.DuplexAsrService
import app.duplex.DuplexLLMService
import app.intent.PlayTtsIntent
import app.intent.ToggleRecordIntent
import app.intent.ToggleTalkIntent
import app.tts.PlayTask
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import com.baidu.searchbox.components.digitalhuman.service.tts.TtsTaskType
import app.asr.HostAsrService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.turnMainLooperUntil
import testutil.openTheGroupFromItsLink
import testutil.signInWithTheTestPhone
import java.time.Duration

/** The digital-human voice session of the chat panel (app-chat-13, chat-landing-3), as the group chat page starts it. */
@RunWith(RobolectricTestRunner::class)
class VoiceSessionTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theGroupPageStartsTheSessionAndTheRefusedLicenceDisablesThePanel() {
        // The microphone permission is granted up front, so the later check that recording stays
        // off shows the effect of the licence refusal, not of a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signInWithTheTestPhone(app)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = openTheGroupFromItsLink(app, "{\"groupId\":\"2001\",\"groupName\":\"Book Club\"}")
        // Asking the provider on the page's own activity returns the same ViewModel instance that
        // the page uses.
        val panel = ViewModelProvider(screen.get())[ChatLandingPanelViewModel::class.java]

        // the page's voice path (a start mode other than text; nothing in the app selects it yet)
        var shown = false
        // The true argument takes the voice path. The callback flips shown once the content is
        // added, and only then is pelraLixSession read with !!.
        screen.get().presenter.addPelraLixContent(true) { shown = true }
        turnMainLooperUntil { shown }
        val session = panel.pelraLixSession!!
        assertNotNull(session.getContentView().parent)
        // the session's figure is the talking-avatar player
        assertTrue(panel.asrClient is calveno.CalveNoController)

        // the renderer asks for its licence and is refused: the session errs, the panel is disabled and stopped
        turnMainLooperUntil { panel.pageConfigState.value.isDisabled }
        // The panel's answer state carries code 3 after the refusal, as in the figure download
        // test.
        assertEquals(3, panel.answerState.value.code)
        turnMainLooperUntil { session.getStatus() == DigitalHumanStatus.STOP }
        assertEquals(DigitalHumanStatus.STOP, panel.statusState.value)

        // nothing passes the refusal: listening does not start and the microphone stays off
        session.startListen(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DigitalHumanStatus.STOP, session.getStatus())
        // The host ASR service, looked up through ServiceManager, reports that it is not
        // recording.
        assertFalse(ServiceManager.getService<HostAsrService>(AsrServiceHolder.asrService).isRecording)

        // the panel's pause goes through the session, which tells the panel it is paused
        panel.handleSwitchPause(true)
        assertTrue(panel.pageConfigState.value.isPaused)

        // leaving the page releases the session: its view leaves the page
        screen.pause().stop().destroy()
        assertNull(session.getContentView().parent)
    }

    @Test
    fun theIndexThePresenterPlaysReachesTheTalkStateWithoutSendingTheInputAgain() {
        val panel = ChatLandingPanelViewModel()
        val listener = VoiceListenerFactory(panel)()
        // Play progress for index 2 sets only playIndex. The type stays -1 and the text stays
        // empty, so nothing is sent as input.
        listener.onPlayProgress("hi", "u1", 2, "")
        assertEquals(2, panel.talkModeState.value.playIndex)
        // no input rides on it: the panel's callback sends nothing for it
        assertEquals(-1, panel.talkModeState.value.type)
        assertEquals("", panel.talkModeState.value.text)
    }

    @Test
    fun aTalkRecordingCutOffByItsTimeLimitFinishesAsTimedOut() {
        val panel = ChatLandingPanelViewModel()
        val listener = VoiceListenerFactory(panel)()
        panel.handleIntent(ToggleTalkIntent(false))
        // Talk mode is switched off and then on, so it starts fresh whatever state it was in
        // before.
        panel.handleIntent(ToggleTalkIntent(true))
        listener.onRecordStart()
        // The record status is 0 once recording starts.
        assertEquals(0, panel.recordState.value.status)
        // nothing is recognised: after the silence countdown the time limit cancels the recording
        val input = panel.getConfigManager().getPrimaryService()
        input.startNoRecognizeCountdown()
        // Idling for 16 seconds runs the silence countdown and the time limit. The cancel that
        // follows leaves the status at 2 and marks the recording out of time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        listener.onRecordCancel()
        assertEquals(2, panel.recordState.value.status)
        assertTrue(panel.isOutOfTime())
    }

    @Test
    fun theDuplexStreamsSpeechReachesThePanelAsAPlayTask() {
        val panel = ChatLandingPanelViewModel()
        // the duplex input's stream (full duplex is on by default) reaches the panel through its holder's listener
        val stream = (panel.getConfigManager().getPrimaryService() as DuplexAsrService).getInputHandler()
        // The chat event brings content hi for chunk 0, and the tts event for that chunk has its
        // own text x. The queued task takes its text from the chat chunk, hi.
        stream.handleRawEvent("event:chat\ndata:{\"data\":{\"messageId\":\"m\",\"content\":\"hi\",\"chunkIndex\":0,\"finish\":0}}", "s1", null)
        stream.handleRawEvent("event:tts\ndata:{\"data\":{\"chunkIndex\":0,\"chatChunkIndex\":0,\"tts\":{\"text\":\"x\"}}}", "s1", null)
        // Exactly one task must be queued for the pair of events, or single() throws.
        val task = panel.ttsQueue.single().task
        assertEquals(TtsTaskType.TYPE_CUSTOM_TTS, task.taskType)
        assertEquals(PlayAction.START, task.action)
        assertEquals("hi", task.text)
    }

    @Test
    fun anOpenAnswerRequestTakesThePanelsPiecesUntilItsLastAndThenLetsThemBeSpoken() {
        val panel = ChatLandingPanelViewModel()
        val relay = panel.getConfigManager().getSecondaryService()
        assertTrue(relay is DuplexLLMService)
        val relayed = mutableListOf<PlayAction>()
        relay.setLlmCallback(object : llm.LlmServiceCallback {
            override fun onResponse(event: llmdata.LlmResponseEvent) { relayed += event.task.action }
        })
        // a piece goes to the speech path unless the relay takes it (the panel then leaves recording)
        fun play(action: PlayAction): Boolean {
            panel.handleIntent(ToggleRecordIntent(true))
            panel.handleIntent(PlayTtsIntent(PlayTask(action, "s1", "hi", null, TtsTaskType.TYPE_CUSTOM_TTS), ""))
            return !panel.pageConfigState.value.isRecording
        }
        assertTrue(play(PlayAction.START))
        // Before any request the piece is spoken and the relay receives nothing.
        assertEquals(emptyList<PlayAction>(), relayed)

        // Opening a request makes the relay take the START and ADD pieces that follow.
        relay.requestAnswer(llmdata.LlmRequestData("hello"))
        assertFalse(play(PlayAction.START))
        assertFalse(play(PlayAction.ADD))
        // a lone piece that ends no segment is the answer's last: the request closes
        assertFalse(play(PlayAction.SINGLE))
        // Once SINGLE has closed the request, a START is spoken again. The relay kept exactly the
        // three pieces it took, in order.
        assertTrue(play(PlayAction.START))
        assertEquals(listOf(PlayAction.START, PlayAction.ADD, PlayAction.SINGLE), relayed)
    }
}

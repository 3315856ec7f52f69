/*
 * Plays PlayTask text through a shared speech engine, choosing a grouped streaming path or a
 * single-shot path by the task's action. playTask stores the task's callback, queues the utterance
 * id and dispatches; both paths build a synthesis request and register per-task listeners that
 * report back through that stored callback. Those listeners share the callback, the playing flag
 * and pendingTask with this class, and only one callback is held at a time, so a later playTask
 * redirects the events of an earlier one.
 */
package app.duplex

import app.duplex.log.LogFacade
import android.app.Activity
import android.content.Context
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import app.chat4.PelraLix
import app.tts.BaseVoiceParams
import app.tts.SpeechParams
import pelralix.ToggleListener
import landing.presenter.actions.LandingInfo
import speech.SpeechController
import speech.TtsServiceHolder
import com.baidu.searchbox.components.digitalhuman.service.tts.data.TTSManifest
import app.tts.panel.ChatUtils
import speech.SynthesisRequest
import app.tts.PlayTask
import ttsservice.TtsCallback
import ttsservice.TtsCallbackDefaults
import ttsservice.TtsService
import appcontext.AppContextHolder

open class PanelTtsService(
    protected val activity: Activity,
    private val pelraLix: LandingInfo?,
) : TtsService {

    /**
     * Looked up in the service registry on first use, not at construction.
     */
    internal val ttsService: SpeechController by lazy { ServiceManager.getService<SpeechController>(TtsServiceHolder.ttsService) }

    @JvmField internal var callback: TtsCallback? = null
    /**
     * The per-task listeners set this true on start and false on completion.
     */
    internal var playing = false

    override fun setCallback(callback: TtsCallback?) { this.callback = callback }

    override fun pausePlay() {
        LogFacade.getLogger().d("PanelTTSService", "pausePlay: ")
        ttsService.warmUp(AppContextHolder.getAppContext())
    }

    internal fun getPelraLix(): PelraLix? = pelraLix as? PelraLix

    internal fun getPlayDelay(sourceId: String): Int {
        // A PelraLix given at construction wins over lookup by sourceId; no match or no pose
        // gives zero delay.
        val dh = getPelraLix() ?: pelraLix?.items?.filterIsInstance<PelraLix>()?.firstOrNull { it.sourceId == sourceId }
        return dh?.pose?.playDelay ?: 0
    }

    /**
     * Falls back field by field: an empty speaker id or pitch takes a default, and with no pose
     * only the speaker id is set, the rest keeping SpeechParams' defaults.
     */
    internal fun buildVoiceParams(sourceId: String): SpeechParams {
        val dh = getPelraLix() ?: (pelraLix?.items?.filterIsInstance<PelraLix>()?.firstOrNull { it.sourceId == sourceId })
        val controlPose = dh?.pose
        if (dh != null && controlPose != null) {
            return SpeechParams(
                speakerId = controlPose.speakerId.ifEmpty { "4157" },
                pitch = controlPose.pitch.orEmpty().ifEmpty { "5" },
                audioControl = controlPose.audioControl,
                speed = TTSManifest.Params.speedConverter.toSpeed(ChatUtils.getSpeed(dh).toInt()),
            )
        }
       return SpeechParams(speakerId = "4157")
    }

    internal var pendingTask: PlayTask? = null

    /**
     * Hands the text out at most once: the task is cleared even on a mismatch, so with a pending
     * id "a", asking with "b" yields "" and asking again with "a" also yields "".
     */
    internal fun takePendingText(utteranceId: String): String {
        val t = pendingTask ?: return ""
        pendingTask = null
        return if (utteranceId == t.utteranceId) t.text else ""
    }

    override fun playTask(task: PlayTask) {
        LogFacade.getLogger().d("PanelTTSService", "playWithTask: task = $task")
        setCallback(task.callback)
        // The generated id is used only for queueing; startPlay still sees the task's empty id and
        // completes it at once.
        val utteranceId = task.utteranceId.ifEmpty { System.currentTimeMillis().toString() }

        ttsService.queueText(utteranceId)

        if (task.action == PlayAction.SINGLE) {
            playSingle(activity, task)
        } else {
            startPlay(activity, task)
        }
    }

    override fun stopPlayback(context: Context, cancel: Boolean, release: Boolean, runStopRunnable: Boolean, callback: ToggleListener?) {
        ttsService.stop(context, cancel, release, runStopRunnable)
        ttsService.resume()
        callback?.onChanged(true)
    }

    /**
     * Stops with cancel on and release off, between a pause and a resume, then reports true
     * synchronously.
     */
    override fun reset(asyncCallback: ToggleListener) {
        ttsService.pause()
        ttsService.stop(activity, true, false, false)
        ttsService.resume()
        asyncCallback.onChanged(true)
    }

    override fun continuePlay() {
        LogFacade.getLogger().d("PanelTTSService", "continuePlay: ")
        ttsService.initialize(AppContextHolder.getAppContext())
    }

    internal fun synthesize(params: BaseVoiceParams?, sourceId: String): Int {
        // Task params count only when they are SpeechParams with a non-empty speaker id; otherwise
        // they are rebuilt from the pose. The returned number is what the play calls take as the
        // synthesizer.
        val speechParams = (params as? SpeechParams)?.takeIf { it.speakerId.isNotEmpty() }
            ?: buildVoiceParams(sourceId)
        return ttsService.registerListener(SynthesisRequest(
            character = speechParams.speakerId,
            pitch = speechParams.pitch.orEmpty(),
            audioControl = speechParams.audioControl.orEmpty(),
            speed = speechParams.speed?.value ?: VoiceSpeed.UNKNOWN.value,
            textControl = speechParams.textControl.orEmpty(),
            tex = speechParams.messageId ?: "",
        ))
    }

    internal fun synthesizeTask(task: PlayTask): Int = synthesize(task.params, task.sourceId)

    fun startPlay(context: Context, ttsPlayTask: PlayTask) {
        // A PelraLix given at construction overrides the task's own source id for the delay and
        // the group call.
        val sourceId = getPelraLix()?.sourceId ?: ttsPlayTask.sourceId
        if (ttsPlayTask.utteranceId.isEmpty()) {
            callback?.let { TtsCallbackDefaults.onComplete(it, ttsPlayTask, "", "") }
            return
        }
        // Set before any engine call so the grouped completion listener can return this text;
        // playSingle clears it instead.
        pendingTask = ttsPlayTask

        // START opens a group with its own audio and text listeners; every other action feeds text
        // into the open group, and END marks it as the last.
        if (ttsPlayTask.action == PlayAction.START) {
            ttsService.setCallback(AudioDataCallback(this, ttsPlayTask))
            val synthesizer = synthesizeTask(ttsPlayTask)
            ttsService.playGroup(
                context,
                ttsPlayTask.utteranceId,
                ttsPlayTask.text,
                synthesizer,
                getPlayDelay(sourceId),
                sourceId,
                TtsPlayCallback(this, ttsPlayTask),
                "",
            )
        } else {
            // The completion is reported for an unknown utterance, but the text is still handed on.
            if (!ttsService.isCached(ttsPlayTask.utteranceId)) {
                callback?.let { TtsCallbackDefaults.onComplete(it, ttsPlayTask, "", "") }
            }
            ttsService.setUtterance(ttsPlayTask.text, ttsPlayTask.action == PlayAction.END, getPlayDelay(sourceId), sourceId)
        }
    }

    fun playSingle(context: Context, ttsPlayTask: PlayTask) {
        pendingTask = null
        ttsService.setCallback(PrepareAudioCallback(this, ttsPlayTask))
        val synthesizer = synthesizeTask(ttsPlayTask)
        val sourceId = getPelraLix()?.sourceId ?: ttsPlayTask.sourceId
        // The engine's single playback takes no play delay or source: its other settings keep their
        // usual values (queued, not interrupting, no voice or speaker of its own).
        ttsService.playText(context, ttsPlayTask.text, synthesizer, PanelPlayCallback(this, ttsPlayTask), false, false, true, 0, null, null, null)
    }
}

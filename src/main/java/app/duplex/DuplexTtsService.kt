/*
 * Routes text-to-speech play and stop requests for the duplex panel between DuplexAudioManager and
 * TtsManager. playTask installs the task's callback, then for custom or default TTS tasks wires
 * TtsManager audio chunks and DuplexAudioManager player events to that callback before starting
 * playback, while welcome tasks use the inherited playSingle or startPlay. reset and stopPlayback
 * both branch on TtsManager.playing: when it is set the duplex player is stopped, otherwise
 * TtsManager's own speech is stopped. Both then report true through the given ToggleListener.
 */
package app.duplex

import android.app.Activity
import android.content.Context
import pelralix.ToggleListener
import landing.presenter.actions.LandingInfo
import ttsservice.TtsCallbackDefaults
import app.character2.CharacterModel
import app.chat2.DuplexAudioManager
import app.chat2.Listener
import app.duplex.log.LogFacade
import app.duplex.manager.PresenterHolder
import app.tts.PlayTask
import app.tts.PlayerRecorder
import app.tts.TtsManager
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import com.baidu.searchbox.components.digitalhuman.service.tts.TtsTaskType
import java.util.concurrent.Executors

class DuplexTtsService(
    activity: Activity,
    characterModel: CharacterModel?,
    private val manager: PresenterHolder
) : PanelTtsService(activity, characterModel as? LandingInfo) {

    private val executorLazy by lazy {
        Executors.newSingleThreadExecutor()
    }

    override fun reset(asyncCallback: ToggleListener) {
        LogFacade.getLogger().d(TAG, "release: ")
        if (TtsManager.playing) {
            DuplexAudioManager.stop()
        } else {
            // Only in the not-playing branch is the recorder stopped, and stopSpeak gets
            // cancel=true with release and runStopRunnable false.
            PlayerRecorder.stop()
            TtsManager.stopSpeak(activity, true, false, false)
        }
        asyncCallback.onChanged(true)
    }

    override fun playTask(task: PlayTask) {
        LogFacade.getLogger().d(TAG, "playWithTask: task = $task")
        // The callback is replaced before dispatch, so even task types that the when ignores
        // overwrite the previous callback.
        setCallback(task.callback)
        when (task.taskType) {
            TtsTaskType.TYPE_CUSTOM_TTS, TtsTaskType.TYPE_DEFAULT_TTS -> {
                playSingleTask(task)
            }
            TtsTaskType.TYPE_WELCOME -> {
                // A welcome task with SINGLE goes to playSingle, and every other action, such as
                // START, goes to startPlay.
                if (task.action == PlayAction.SINGLE) {
                    playSingle(activity, task)
                } else {
                    startPlay(activity, task)
                }
            }
            else -> {

            }
        }
    }

    override fun stopPlayback(
        context: Context,
        cancel: Boolean,
        release: Boolean,
        runStopRunnable: Boolean,
        asyncCallback: ToggleListener?
    ) {
        LogFacade.getLogger().d(TAG, "stopPlay: ")
        if (TtsManager.playing) {
            DuplexAudioManager.stop()
            // The primary service is interrupted only when duplex playback was active.
            manager.getPrimaryService().let {
                if (it is DuplexAsrService) {
                    it.interruptDuplex()
                }
            }
        } else {
            TtsManager.stopSpeak(context, cancel, release, runStopRunnable)
        }
        asyncCallback?.onChanged(true)
    }

    private fun playSingleTask(task: PlayTask) {
        when (task.action) {
            // Listeners are re-registered only for these actions, and other actions reuse the ones
            // already set, yet startPlay below runs for every action.
            PlayAction.START, PlayAction.SINGLE, PlayAction.SINGLE_END -> {
                TtsManager.setAudioCallback { bs, isLast ->
                    playCachedData(task.key, bs)
                    callback?.onAudioData(task, bs, isLast)
                }
                DuplexAudioManager.setPlayer(object : Listener {
                    // This task parameter shadows the outer one, so events report the task that
                    // DuplexAudioManager passes in.
                    override fun onStart(task: PlayTask) {
                        LogFacade.getLogger().d(TAG, "onStart: task = $task")
                        // callback is read when the event fires, so it reaches whatever callback
                        // the latest playTask installed.
                        callback?.onStart(task, task.key)
                    }

                    override fun onProgress(task: PlayTask, index: Int) {
                        LogFacade.getLogger().d(TAG, "onProgress: task = $task, index = $index")
                        callback?.onProgress(task, task.text, task.key, index, task.extra)
                    }

                    override fun onPause(task: PlayTask) {
                        LogFacade.getLogger().d(TAG, "onPause: task = $task")
                        callback?.onTextUpdate(task, task.key, task.text)
                    }

                    override fun onComplete(task: PlayTask) {
                        LogFacade.getLogger().d(TAG, "onComplete: task = $task")
                        callback?.let { TtsCallbackDefaults.onComplete(it, task, task.text, task.key, task.extra) }
                        // Clearing the audio hook keeps later chunks from reaching a finished
                        // task's callback.
                        TtsManager.setAudioCallback(null)
                    }
                })
            }
            else -> {
            }
        }
        DuplexAudioManager.startPlay(task)
    }

    private fun playCachedData(key: String, data: ByteArray) {
    }

    companion object {
        private const val TAG = "DuplexTTSService"
    }
}

/*
 * Queues TTS playback tasks and reports the player's events for whichever task is at the head of
 * the queue. startPlay queues each task that has audio and hands it to TtsManager. Opening actions
 * start playback with this object as the callback, and later chunks are forwarded without one.
 * Player callbacks are re-posted to the main thread through IPlayTaskDispatcher. Completion is
 * reported once finishing drains the queue on an END or SINGLE_END task.
 */
package app.chat2

import android.os.Handler
import android.os.Looper
import app.duplex.log.LogFacade
import app.tts.TtsManager
import appcontext.AppContextHolder
import app.tts.AudioChunk
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import com.baidu.searchbox.components.digitalhuman.service.tts.TtsTaskType
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import app.playback.PlayCallback
import app.tts.PlayTask

object DuplexAudioManager : PlayCallback {

    private const val TAG = "DuplexAudioManager"

    /**
     * The head is the task that every progress, start, pause and finish event refers to, and
     * stop() clears the queue.
     */
    private val playQueue: Queue<PlayTask> = LinkedBlockingQueue<PlayTask>()

    private var player: Listener? = null

    // 避免onStart多次回调
    private var lastStartSn: String = ""

    /**
     * Created on first use on the main looper, and every dispatcher notification is posted through
     * it.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Receives the queue head and polls it along with every task right behind it that has the same
     * sn, so pollTask ends as the last task dropped. Example: [sn1 START, sn1 END, sn2 START]
     * drops both sn1 tasks, finds sn2 left and reports nothing.
     */
    private fun handlePlayFinish(playTask: PlayTask) {
        log("playFinish: $playTask")
        val sn = playTask.sn
        var pollTask: PlayTask? = playTask
        var next = playQueue.peek()
        while (next?.sn == sn) {
            log("playFinish: poll $sn")
            pollTask = playQueue.poll()
            next = playQueue.peek()
        }
        log("playFinish: isEmpty = ${playQueue.isEmpty()}")
        // Completion fires only when the queue is empty and the last dropped task ended its
        // stream.
        if (playQueue.isEmpty() &&
            (pollTask?.action == PlayAction.END || pollTask?.action == PlayAction.SINGLE_END)
        ) {
            log("notify onComplete: $playTask")
            postCallback(playTask) { task: PlayTask ->
                IPlayTaskDispatcher.notifyComplete(task)
            }
            TtsManager.clearCallback()
            // Clearing this lets the next stream's onStart notify even if it reuses the same sn.
            lastStartSn = ""
        } else {
            // With one task left that has an empty sn or text, empty audio and an end action, that
            // task is consumed here and reported complete. Null audio does not qualify.
            if (playQueue.size == 1) {
                val lastTask = playQueue.peek()
                if (lastTask.sn.isEmpty() || lastTask.text.isEmpty()) {
                    if (lastTask.audioData?.isEmpty() == true && (lastTask.action == PlayAction.END || lastTask.action == PlayAction.SINGLE_END)) {
                        log("playFinish: final task is empty")
                        val pollLastTask = playQueue.poll()
                        log("notify onComplete: $pollLastTask")
                        postCallback(pollLastTask) { task -> IPlayTaskDispatcher.notifyComplete(task) }
                        TtsManager.clearCallback()
                        lastStartSn = ""
                    }
                }
            }
        }
    }

    private fun postCallback(task: PlayTask, callback: (PlayTask) -> Unit) {
        handler.post { callback(task) }
    }

    fun getPlayer(): Listener? {
        return player
    }

    private fun log(message: String) {
        LogFacade.getLogger().d(TAG, message)
    }

    /**
     * The isFinished and playNext values are only logged, and the head task is always handled as
     * finished.
     */
    override fun finish(isFinished: Boolean, playNext: Boolean) {
        playQueue.peek()?.apply {
            log("onComplete: $isFinished, $playNext, ${this}")
            handlePlayFinish(this)
        }
    }

    override fun onProgress(progress: Int) {
        playQueue.peek()?.apply {
            log("onProgress: $progress, $this")
            postCallback(this) {
                IPlayTaskDispatcher.notifyProgress(it, progress)
            }
        }
    }

    override val text: String
        get() = playQueue.peek()?.text ?: ""

    override fun onStart() {
        playQueue.peek()?.apply {
            // 去重
            if (sn != lastStartSn) {
                // Kept until completion or stop(), so repeated onStart calls for the same sn
                // notify only once.
                lastStartSn = sn
                log("onStart: $this")
                postCallback(this) {
                    IPlayTaskDispatcher.notifyStart(it)
                }
            }
        }
    }

    override fun onPause() {
        playQueue.peek()?.apply {
            log("onPause: $this")
            postCallback(this) { task ->
                IPlayTaskDispatcher.notifyPause(task)
            }
        }
    }

    /**
     * A task with null audio returns early and is never queued. Otherwise the task is queued
     * before TtsManager is called, so callbacks raised by that call can find it.
     */
    fun startPlay(playTask: PlayTask) {
        log("start: $playTask")

        val audioData = playTask.audioData
        if (audioData == null) {
            return
        }

        playQueue.offer(playTask)
        log("playTask.sn = ${playTask.sn}")

        // START, SINGLE and SINGLE_END begin playback with this object as the callback, while any
        // other action passes its audio on without a callback.
        if (playTask.action == PlayAction.START ||
            playTask.action == PlayAction.SINGLE ||
            playTask.action == PlayAction.SINGLE_END
        ) {
            when (playTask.taskType) {
                TtsTaskType.TYPE_DEFAULT_TTS -> {
                    TtsManager.playAudio(playTask.extra, audioData, this)
                }

                TtsTaskType.TYPE_CUSTOM_TTS -> {
                    val audioChunk = AudioChunk()
                    // A parse failure is ignored and the chunk keeps its defaults.
                    runCatching {
                        audioChunk.parse(JSONObject(playTask.extra))
                    }
                    val isReady = audioChunk.isReady() == true
                    // Duration is sent only for a ready chunk with a positive value, so a ready
                    // chunk with duration 0 sends null.
                    val duration = if (isReady && audioChunk.duration > 0) {
                        audioChunk.duration
                    } else {
                        null
                    }
                    TtsManager.playCustomAudio(
                        playTask.text,
                        audioData,
                        this,
                        isReady,
                        duration
                    )
                }

                else -> {
                    // An unknown type is only logged, and the task stays queued.
                    LogFacade.getLogger()
                        .d(TAG, "tts stream " + "类型异常 $playTask")
                }
            }
        } else {
            when (playTask.taskType) {
                TtsTaskType.TYPE_DEFAULT_TTS -> {
                    TtsManager.speakAudioInfo(playTask.extra, audioData)
                }

                TtsTaskType.TYPE_CUSTOM_TTS -> {
                    val audioChunk = AudioChunk()
                    runCatching {
                        audioChunk.parse(JSONObject(playTask.extra))
                    }
                    val isReady = audioChunk.isReady() == true
                    val duration = if (isReady && audioChunk.duration > 0) {
                        audioChunk.duration
                    } else {
                        null
                    }
                    TtsManager.forwardAudio(
                        playTask.text,
                        audioData,
                        isReady,
                        duration
                    )
                }

                else -> {
                    LogFacade.getLogger()
                        .d(TAG, "tts stream " + "类型异常 $playTask")
                }
            }
        }
    }

    /**
     * Drops all pending tasks and start deduplication without posting any completion.
     */
    fun stop() {
        log("stop: ")
        val context = AppContextHolder.getAppContext()
        TtsManager.stopSpeak(context, false, false)
        playQueue.clear()
        lastStartSn = ""
    }

    fun setPlayer(player: Listener?) {
        this.player = player
    }
}

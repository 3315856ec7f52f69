/*
 * Holds at most one speech session and speaks its queued texts through TtsManager one at a time.
 * startPlay replaces any session and starts its first text, and appendText queues more and starts
 * speaking when idle. Each text that plays out posts speakNext to the main handler, which takes
 * the next text. When the queue is empty and the last text was marked, it clears the session and
 * reports the end instead. A user stop or an error clears the session and reports an interrupt or
 * an error.
 */
package app.tts

import android.content.Context
import app.playback.PlayCallback
import appcontext.AppContextHolder

/**
 * The page's streamed speech (the TTS dispatcher's sessions, spoken through [TtsManager]): a session
 * keyed by the page's identifier speaks its texts one after another as the page appends them, and
 * tells the page's listener the end once the last one is spoken; stopping it stops the speech it
 * plays.
 */
object PlayerRecorder {
    private class Session(val identifier: String, val context: Context, val mode: Int, val listener: IBaseTTSPlayerListener) {
        val texts = ArrayDeque<String>()
        /**
         * Set from each append's isFinish, so the latest append decides. Only true lets an empty
         * queue end the session.
         */
        var finished = false
        /**
         * Stays true from handing a text to TtsManager until the queue runs dry, including the gap
         * before the posted speakNext, so appendText never starts a second text alongside.
         */
        var speaking = false
    }

    private var session: Session? = null

    /** Opens the session [identifier] (replacing any other) and speaks its first [text] in [mode]. */
    fun startPlay(context: Context?, identifier: String, text: String, mode: Int, listener: IBaseTTSPlayerListener) {
        // A null context falls back to the application context.
        session = Session(identifier, context ?: AppContextHolder.getAppContext(), mode, listener).also {
            it.texts.addLast(text)
            speakNext(it)
        }
    }

    fun hasSession(identifier: String): Boolean = session?.identifier == identifier

    /** Adds [text] to the open session; [isFinish] marks it as the session's last. */
    fun appendText(text: String, isFinish: Boolean) {
        val current = session ?: return
        current.texts.addLast(text)
        current.finished = isFinish
        if (!current.speaking) speakNext(current)
    }

    private fun speakNext(current: Session) {
        // Calls for a replaced or stopped session, including posted ones, end here.
        if (session !== current) return
        val text = current.texts.removeFirstOrNull()
        if (text == null) {
            current.speaking = false
            if (current.finished) {
                session = null
                current.listener.onPlayEnd()
            }
            return
        }
        current.speaking = true
        TtsManager.speak(current.context, text, current.mode, object : PlayCallback {
            override val text: String = text

            override fun onStart() {
                current.listener.onPlayBegin()
            }

            override fun onProgress(progress: Int) {
                current.listener.onProgress(if (text.isEmpty()) 100f else progress * 100f / text.length, progress, "")
            }

            override fun onPause() {}

            override fun finish(fromUser: Boolean, fromError: Boolean) {
                if (!fromUser && !fromError) {
                    // After the manager has let go of this text's callback.
                    TtsManager.mainHandler.post { speakNext(current) }
                    return
                }
                // Only the live session is cleared, so a late finish from a replaced one leaves
                // its successor alone.
                if (session === current) session = null
                if (fromError) current.listener.onError(NewSpeechError(1), text, 0) else current.listener.onPlayInterrupt()
            }
        })
    }

    fun stop() {
        session = null
        TtsManager.stopInternal(true)
    }
}

/*
 * None of these callbacks has a default, so every listener writes all seven; the error may arrive
 * as null.
 */
package app.playback

import com.baidu.tts.client.ITtsError

/**
 * A one-shot listener of the speech engine's own events for the text being spoken.
 */
interface SpeakListener {
    fun onSpeechStart()

    fun onSpeechProgressChanged()

    fun onSpeechFinish()

    fun onSpeechPause()

    fun onSpeechResume()

    fun onSpeechCancel()

    fun onError(error: ITtsError?)
}

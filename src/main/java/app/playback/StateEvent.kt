package app.playback

import com.baidu.newapp.tts.event.TTSState

/** Posted on the event bus each time the TTS manager's playback state changes. */
data class StateEvent(val state: TTSState)

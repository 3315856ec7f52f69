/*
 * Stand-in for the TTS SDK's playback states.
 */
package com.baidu.newapp.tts.event

enum class TTSState {
    INIT,
    PLAY,
    PAUSE,
    RESUME,
    STOP,
}

/*
 * Stand-in for the TTS SDK's speech speeds: each speed with the value the engine takes.
 */
package com.baidu.newapp.tts

enum class VoiceSpeed(val value: Int) {
    SLOW(3),
    NORMAL(5),
    FAST(7),
    FASTER(9),
    UNKNOWN(-1),
}

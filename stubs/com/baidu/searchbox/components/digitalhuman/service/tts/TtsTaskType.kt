/*
 * Stand-in for the digital-human component's speech task types (com.baidu.searchbox.components): the
 * speech service's synthesised voice, the character's own recorded voice, or its welcome.
 */
package com.baidu.searchbox.components.digitalhuman.service.tts

enum class TtsTaskType {
    TYPE_DEFAULT_TTS,
    TYPE_CUSTOM_TTS,
    TYPE_WELCOME
}

/*
 * Stand-in for the digital-human component's TTS manifest (com.baidu.searchbox.components): the
 * speech speeds the engine takes and the converter from the app's speed levels.
 */
package com.baidu.searchbox.components.digitalhuman.service.tts.data

class TTSManifest {
    class Params {
        enum class VoiceSpeed(val value: Int) {
            SLOW(3),
            NORMAL(5),
            FAST(7),
            FASTER(9),
            UNKNOWN(-1);
        }

        /** Turns a speed level (the value a speed is saved as) into the engine's speed. */
        class SpeedConverter {
            fun toSpeed(level: Int): VoiceSpeed = VoiceSpeed.values().firstOrNull { it.value == level } ?: VoiceSpeed.NORMAL
        }

        companion object {
            @JvmField
            val speedConverter = SpeedConverter()

            /** The speed saved as [code] (a speed level). */
            @JvmStatic
            fun fromCode(code: Int): VoiceSpeed = speedConverter.toSpeed(code)
        }
    }
}

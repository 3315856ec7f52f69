/*
 * Stand-in for the TTS SDK's log switch; it only keeps whether the SDK may print its logs.
 */
package com.baidu.tts.chainofresponsibility.logger

object LoggerProxy {
    var isPrintable = false
        private set

    @JvmStatic
    fun printable(enabled: Boolean) {
        isPrintable = enabled
    }
}

/*
 * Stand-in for the digital-human SDK's error kinds (com.baidu.searchbox.components.digitalhuman):
 * which side of the voice session an error came from.
 */
package com.baidu.searchbox.components.digitalhuman.service.error

enum class ErrorType {
    INPUT,
    TTS,
    RENDER,
    LICENSE,
    /** The session's own state machine. */
    HUMAN_STATE,
}

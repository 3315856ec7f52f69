/*
 * Stand-in for the digital-human component's session actions (com.baidu.searchbox.components): what
 * the voice session's state machine is asked to do.
 */
package com.baidu.searchbox.components.digitalhuman.core.state

enum class DigitalHumanAction {
    SET_UP,
    WORK_FLOW_PREPARE_DONE,
    WORK_FLOW_START_LISTEN,
    INTERRUPT_TO_START_LISTEN,
    FORCE_START_TTS_PLAY,
    WORK_FLOW_START_TTS_PLAY_SUCCESS,
    WORK_FLOW_END_TTS_PLAY,
    WAKE,
    ASR_RESULT,
    ASR_CALLBACK,
    STOP,
    ERROR
}

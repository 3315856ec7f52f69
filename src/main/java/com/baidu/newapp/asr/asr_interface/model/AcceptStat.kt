/*
 * A two-value verdict on a recognition result, with no data or logic.
 */
package com.baidu.newapp.asr.asr_interface.model

/** Whether the recognizer takes a result as speech meant for the character (ACCEPT) or not. */
enum class AcceptStat {
    ACCEPT,
    REJECT,
}

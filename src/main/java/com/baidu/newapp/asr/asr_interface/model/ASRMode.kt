/*
 * Lists the end-of-recording modes as a plain enum with no data or logic.
 */
package com.baidu.newapp.asr.asr_interface.model

/** How a recording ends: by voice detection (VAD), by the user's hand (HANDLE), or never (DUPLEX). */
enum class ASRMode {
    VAD,
    HANDLE,
    DUPLEX,
}

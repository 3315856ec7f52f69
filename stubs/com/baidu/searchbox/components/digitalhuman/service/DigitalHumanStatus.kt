/*
 * Stand-in for the digital-human component's session status (com.baidu.searchbox.components): the
 * phase a voice session is in.
 */
package com.baidu.searchbox.components.digitalhuman.service

enum class DigitalHumanStatus {
    IDLE,
    LISTENING,
    THINKING,
    ANSWERING,
    STOP,
    ERROR,
    RESOURCE_LOADING
}

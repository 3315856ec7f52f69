/*
 * Stand-in for the digital-human renderer SDK's speaking states of the figure.
 */
package com.baidu.digital_human.render.vis.core.data

enum class HumanState {
    STATE_IDLE,
    STATE_START,
    STATE_PLAYING,
    STATE_FINISH,
}

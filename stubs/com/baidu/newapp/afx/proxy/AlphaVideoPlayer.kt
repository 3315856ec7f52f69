/*
 * Stand-in for the alpha-video SDK's player (com.baidu.newapp.afx.proxy): decodes nothing; it keeps its
 * source and its state (idle, prepared, playing, paused, stopped, released) as a player reports them.
 */
package com.baidu.newapp.afx.proxy

class AlphaVideoPlayer {
    enum class State { IDLE, PREPARED, PLAYING, PAUSED, STOPPED, RELEASED }

    var state = State.IDLE
        private set
    var source: String? = null
        private set

    fun prepare(path: String) {
        if (state == State.RELEASED) return
        source = path
        state = State.PREPARED
    }

    fun start() {
        if (state != State.RELEASED && source != null) state = State.PLAYING
    }

    fun pause() {
        if (state == State.PLAYING) state = State.PAUSED
    }

    fun stop() {
        if (state == State.PLAYING || state == State.PAUSED) state = State.STOPPED
    }

    fun release() {
        state = State.RELEASED
    }
}

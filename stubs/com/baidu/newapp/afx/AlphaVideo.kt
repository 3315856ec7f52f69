/*
 * Stand-in for the alpha-video player SDK's view (com.baidu.newapp.afx): a transparent view that plays
 * nothing. It keeps what it is given (source, loop section, looping) and reports as a player does:
 * play() on a source runs to its end at once (the end listener is told once, posted); a looping video
 * reports no end. The real SDK decodes a video with an alpha channel on the GPU.
 */
package com.baidu.newapp.afx

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.newapp.afx.proxy.AlphaVideoPlayer

class AlphaVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var player: AlphaVideoPlayer? = null
        private set
    var sourcePath: String? = null
        private set
    var isLooping = false
        private set
    var loopSection = 0
        private set
    var keepLastFrame = false
        private set
    var playFromLoopStart = false
        private set
    private var endListener: (() -> Unit)? = null

    fun setPlayer(player: AlphaVideoPlayer) {
        this.player = player
    }

    fun setKeepLastFrame(keep: Boolean) {
        keepLastFrame = keep
    }

    fun setOnVideoEndedListener(listener: () -> Unit) {
        endListener = listener
    }

    fun setSourcePath(path: String) {
        sourcePath = path
        player?.prepare(path)
    }

    fun setPlayFromLoopStartPoint(fromLoopStart: Boolean) {
        playFromLoopStart = fromLoopStart
    }

    fun setLoopSection(section: Int) {
        loopSection = section
    }

    fun setLooping(looping: Boolean) {
        isLooping = looping
    }

    fun play() {
        val p = player ?: return
        if (sourcePath == null) return
        p.start()
        if (!isLooping) post {
            p.stop()
            endListener?.invoke()
        }
    }

    fun pause() {
        player?.pause()
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        player?.release()
    }
}

/*
 * Styles the thumb seek bar once, at construction, from app resources. After that it drives the
 * bar only through max and progress: the duration sets the max and the position sets the progress.
 * Full screen switches the track between the stored base height and twice that height.
 */
package com.baidu.newapp.video.core.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import com.wantalk.xiaoyan.R

/**
 * The seek bar of the video's bottom bar: shows the play position in the video's length (seconds),
 * tells its holder a drag's start, moves and stop, and has a thicker track in full screen.
 */
class TtvLayerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BdThumbSeekBar(context, attrs) {

    interface SeekBarListener : BdThumbSeekBar.OnSeekListener

    /**
     * Read once at construction, and both expand and collapse work from it, so calling expand
     * again keeps the track at double height instead of growing it further.
     */
    private val traceHeight = resources.getDimensionPixelSize(R.dimen.video_seek_trace_height)

    init {
        setProgressColor(context.getColor(R.color.video_seek_played))
        setProgressBackgroundColor(context.getColor(R.color.video_seek_track_normal))
        setRadius(resources.getDimensionPixelSize(R.dimen.video_seek_radius))
        setUiTraceHeight(traceHeight)
        setThumbBitmap(BitmapFactory.decodeResource(resources, R.drawable.video_seek_thumb))
    }

    fun setSeekBarHolderListener(holder: SeekBarListener) {
        listener = holder
    }

    fun setDuration(duration: Int) = setMax(duration)

    /** The bar draws no buffered part, so [buffer] is not shown. */
    fun updateProgress(position: Int, buffer: Int, duration: Int) {
        // The max is set first so that the new position is set against the new duration.
        setMax(duration)
        setProgress(position)
    }

    fun seekToEnd() = setProgress(max)

    fun expand() = setUiTraceHeight(traceHeight * 2)

    fun collapse() = setUiTraceHeight(traceHeight)
}

/*
 * Three OnTouchListeners, one per page kind, forward the view and event to the matching
 * CarouselAdapter handler and return its result, so the adapter decides whether each touch is
 * consumed.
 */
package app.groupchat.carousel

import android.view.MotionEvent
import android.view.View

/**
 * The carousel pages' touch listeners: each hands the touch to its adapter's touch handler.
 */
internal class StaticTouchListener(private val adapter: CarouselAdapter) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean = adapter.handleStaticTouch(v, event)
}

internal class DynamicTouchListener(private val adapter: CarouselAdapter) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean = adapter.handleDynamicTouch(v, event)
}

internal class VideoTouchListener(private val adapter: CarouselAdapter) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean = adapter.handleVideoTouch(v, event)
}

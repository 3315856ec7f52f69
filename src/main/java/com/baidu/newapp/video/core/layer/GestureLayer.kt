/*
 * A plain View layer that consumes every touch and forwards only the down to the other layers
 * through sendEvent.
 */
package com.baidu.newapp.video.core.layer

import android.view.MotionEvent
import android.view.View
import app.video.layer.BaseVideoLayer
import com.baidu.searchbox.player.event.LayerEvent

/** Catches taps on the video: each touch down goes to the other layers as "layer_event_touch_down". */
class GestureLayer : BaseVideoLayer() {
    private lateinit var touchView: View

    override fun getContentView(): View = touchView

    override fun initLayer() {
        touchView = View(mContext)
        touchView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                sendEvent(LayerEvent.obtainEvent("layer_event_touch_down"))
            }
            // Returning true consumes every event, including moves and ups, so the gesture is not
            // passed on to views under this one.
            true
        }
    }
}

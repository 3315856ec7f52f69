/*
 * Checks ChatLandingDragLayout's touch-up callback by sending synthetic down, move and up events
 * to a 1000×2000 layout. Drags are ignored until setDragEnabled(true) and again after pause().
 * While dragging is enabled, a 300 px drag reports false and an 800 px drag reports true, which
 * fits a threshold of a quarter of the height, 500 px.
 */
package com.baidu.xiaoyan.home.view.drag

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatLandingDragLayoutTest {

    /**
     * Every drag starts at y=100, so it travels toY − 100 pixels: 300 for 400f and 800 for 900f.
     */
    private fun drag(layout: ChatLandingDragLayout, toY: Float) {
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, toY, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100f, toY, 0))
    }

    @Test
    fun onlyADragPastAQuarterOfTheHeightCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = ChatLandingDragLayout(activity)
        layout.layout(0, 0, 1000, 2000)
        val ups = mutableListOf<Boolean>()
        layout.setOnTouchUpCallback { ups += it }
        // Dragging is not enabled yet, so this drag adds nothing to ups.
        drag(layout, 400f)
        layout.setDragEnabled(true)
        drag(layout, 400f)
        drag(layout, 900f)
        layout.pause()
        // After pause() even a long drag reports nothing, so ups ends as [false, true].
        drag(layout, 900f)
        assertEquals(listOf(false, true), ups)
    }
}

/*
 * Checks when ProfileRootView asks its parent to stop intercepting touches. Parent is a
 * FrameLayout that records every requestDisallowInterceptTouchEvent value, and touch sends events
 * straight to onTouchEvent. The down and a mainly vertical move (dx 10, dy 60) each record true. A
 * mainly horizontal move (x to 180, y back to 110) records false, and so does the up.
 */
package com.baidu.xiaoyan.profile.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileRootViewTest {

    private class Parent(activity: Activity) : FrameLayout(activity) {
        val disallows = mutableListOf<Boolean>()
        /**
         * super is never called, so the request only gets recorded and does not travel further up.
         */
        override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
            disallows += disallow
        }
    }

    private fun touch(view: ProfileRootView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun verticalDragsKeepTheParentOutSidewaysDragsLetItIn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = Parent(activity)
        val root = ProfileRootView(activity)
        parent.addView(root)
        touch(root, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(root, MotionEvent.ACTION_MOVE, 110f, 160f)
        touch(root, MotionEvent.ACTION_MOVE, 180f, 110f)
        touch(root, MotionEvent.ACTION_UP, 180f, 110f)
        assertEquals(listOf(true, true, false, false), parent.disallows)
    }
}

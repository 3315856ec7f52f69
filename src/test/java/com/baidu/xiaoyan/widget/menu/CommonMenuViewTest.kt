/*
 * Opens CommonMenuView over an activity's content, anchored to a 100-by-50 target view, and checks
 * where its content box lands and that a touch outside removes it. The visibility listener
 * collects each change, so the expected sequence is shown, then hidden.
 */
package com.baidu.xiaoyan.widget.menu

import android.app.Activity
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonMenuViewTest {

    @Test
    fun menuOpensBelowItsTargetInTheActivityAndAnOutsideTapClosesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val target = View(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(target, FrameLayout.LayoutParams(100, 50, Gravity.TOP))
        })
        // Sets the target's bounds directly, so getGlobalVisibleRect has a bottom edge to read
        // without a layout pass.
        target.layout(0, 0, 100, 50)
        val menu = CommonMenuView(activity)
        val shown = mutableListOf<Boolean>()
        menu.setOnVisibilityListener(object : CommonMenuView.OnVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) { shown += visible }
        })
        menu.setContentShowArrow(true)
        menu.setContentTargetView(target)
        menu.showInActivity(activity)
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), menu.parent)
        val content = menu.findViewById<View>(R.id.content_container_layout)
        assertEquals(View.VISIBLE, content.visibility)
        val rect = android.graphics.Rect().also { target.getGlobalVisibleRect(it) }
        val res = activity.resources
        // The box sits at the target's bottom, raised by the content padding minus the arrow
        // height; with a bottom of 50, padding 12 and arrow 8, the top margin would be 46.
        val below = rect.bottom - (res.getDimensionPixelSize(R.dimen.xy_menu_content_padding) -
            res.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_height))
        assertEquals(below, (content.layoutParams as ViewGroup.MarginLayoutParams).topMargin)

        val now = SystemClock.uptimeMillis()
        // A down event far past the box's bounds counts as outside.
        menu.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000f, 5000f, 0))
        assertNull(menu.parent)
        assertEquals(listOf(true, false), shown)
    }
}

/*
 * Checks how ChatListGuideView lays itself out and how it dismisses. After
 * setContainerHeights(300, 100), the guide icon must span the display width and the top container
 * must take the second height, 100.
 */
package com.baidu.xiaoyan.home.chat.guide

import android.app.Activity
import android.view.View
import com.baidu.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatListGuideViewTest {

    @Test
    fun guideFitsANarrowScreenAndDismissesAfterItsAnimationOrATap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val guide = ChatListGuideView(activity)
        activity.setContentView(guide)
        var dismissed = 0
        guide.dismissClickListener = { dismissed++ }
        guide.setContainerHeights(300, 100)
        ShadowLooper.idleMainLooper()
        val icon = guide.findViewById<View>(R.id.guide_icon)
        assertEquals(activity.resources.displayMetrics.widthPixels, icon.layoutParams.width)
        assertEquals(100, guide.findViewById<View>(R.id.top_container_view).layoutParams.height)

        // Advancing the looper 2500 ms lets the guide dismiss itself once. A later tap must reach
        // dismissClickListener again, so the counter goes from 1 to 2.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(1, dismissed)
        guide.performClick()
        assertEquals(2, dismissed)
    }
}

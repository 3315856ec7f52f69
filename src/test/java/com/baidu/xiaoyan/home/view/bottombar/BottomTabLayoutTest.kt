/*
 * Exercises BottomTabLayout under Robolectric with three tabs, attached to a started activity so
 * clicks and main-looper posts behave as on a device. The tab list is set before attaching, and
 * each test reads views by id through the layout. One test taps the third tab twice, then reads
 * the listener log, the current position and the text stroke widths. The other sets the second-tab
 * badge count and idles the main looper before each check, so any posted badge update has run.
 */
package com.baidu.xiaoyan.home.view.bottombar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout.BottomBarTabPos
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout.TabInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomTabLayoutTest {

    /**
     * JUnit builds a new test-class instance for every test, so each test gets its own layout and
     * tab list.
     */
    private val layout = BottomTabLayout(RuntimeEnvironment.getApplication()).apply {
        tabList = listOf(
            TabInfo("common", "Chats", BottomBarTabPos.FIRST_TAB),
            TabInfo("discover", "Discover", BottomBarTabPos.SECOND_TAB),
            TabInfo("mine", "Me", BottomBarTabPos.THIRD_TAB),
        )
        // setContentView puts the layout in a started activity's window, which the clicks and
        // looper idling below act on.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(this)
    }

    @Test
    fun tappingATabSelectsItForTheListenerAndStrokesItsText() {
        val selected = ArrayList<Int>()
        layout.selectedListener = object : BottomTabLayout.TabSelectedListener {
            override fun onTabSelected(index: Int) {
                selected.add(index)
            }

            override fun onCurrentPositionChanged(currentPos: Int) {}

            override fun onLastPositionChanged(lastPos: Int) {}
        }
        // Tapping the same tab twice reports index 2 both times: indices are zero-based, and
        // reselecting the current tab still reaches the listener.
        layout.findViewById<View>(R.id.tab_container_3).performClick()
        layout.findViewById<View>(R.id.tab_container_3).performClick()
        assertEquals(listOf(2, 2), selected)
        assertEquals(BottomBarTabPos.THIRD_TAB, layout.currentTabPos)
        // The selected tab's text is drawn with stroke width 2, and unselected tabs keep 1.
        assertEquals(2f, layout.findViewById<StrokePaddingTextView>(R.id.tab_text_3).paint.strokeWidth)
        assertEquals(1f, layout.findViewById<StrokePaddingTextView>(R.id.tab_text_1).paint.strokeWidth)
    }

    @Test
    fun secondTabBadgeShowsAPositiveCountAndHidesOtherwise() {
        val badge = layout.findViewById<TextView>(R.id.badge_view_second)
        layout.setSecondBadgeCount(5)
        // The badge is only checked after the main looper has run everything queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("5", badge.text.toString())
        // A count of zero hides the badge instead of showing "0".
        layout.setSecondBadgeCount(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, badge.visibility)
    }
}

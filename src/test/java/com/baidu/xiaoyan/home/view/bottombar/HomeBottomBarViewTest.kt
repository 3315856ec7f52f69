/*
 * Drives HomeBottomBarView through the app's event bus. attachedBar builds a bar in a started
 * activity, gives it a config with tabs at FIRST, SECOND and FOURTH positions, and attaches it.
 * The tests post BadgeCountEvent and ChunkCache events and check the badges right after each post,
 * with no looper idling, so delivery reaches the bar at once. The last test removes the bar from
 * its parent and shows that later events no longer change it.
 */
package com.baidu.xiaoyan.home.view.bottombar

import android.app.Activity
import android.view.View
import bottombar.listeners.TabItemsProvider
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.ui.view.BadgeView
import com.baidu.xiaoyan.R
import event.BadgeCountEvent
import event.ChunkCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeBottomBarViewTest {

    private fun attachedBar(): HomeBottomBarView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = HomeBottomBarView(activity)
        // TabItemsProvider is given as a lambda, and no tab is placed at THIRD_TAB.
        bar.tabConfig = TabItemsProvider {
            listOf(
                HomeBottomBarView.TabItem("discover", BottomBarTabPos.FIRST_TAB),
                HomeBottomBarView.TabItem("home", BottomBarTabPos.SECOND_TAB),
                HomeBottomBarView.TabItem("my", BottomBarTabPos.FOURTH_TAB)
            )
        }
        // The config is set before the bar is attached, and only an attached bar responds to
        // events, as the detach case below shows.
        activity.setContentView(bar)
        return bar
    }

    @Test
    fun badgeCountEventShowsAndHidesTheHomeTabBadge() {
        val bar = attachedBar()
        val badge = bar.findViewById<BadgeView>(R.id.second_tab_badge)
        BdEventBus.getDefault().post(BadgeCountEvent(5))
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("5", badge.text.toString())
        // A count of 120 is shown as "99+", so counts above 99 are capped in the text.
        BdEventBus.getDefault().post(BadgeCountEvent(120))
        assertEquals("99+", badge.text.toString())
        BdEventBus.getDefault().post(BadgeCountEvent(0))
        assertEquals(View.GONE, badge.visibility)
        // The badge count only touches the home tab at SECOND_TAB; the first tab's badge stays
        // hidden.
        assertEquals(View.GONE, bar.findViewById<BadgeView>(R.id.first_tab_badge).visibility)
    }

    @Test
    fun dotEventTogglesMyTabAndDetachedBarIgnoresEvents() {
        val bar = attachedBar()
        val dot = bar.findViewById<BadgeView>(R.id.fourth_tab_badge)
        BdEventBus.getDefault().post(ChunkCache(true))
        assertEquals(View.VISIBLE, dot.visibility)
        // lastTabId is "discover", the tab configured at FIRST_TAB.
        assertEquals("discover", bar.lastTabId)

        (bar.parent as android.view.ViewGroup).removeView(bar)
        // Once removed from its parent, the bar ignores ChunkCache(false), so the dot stays
        // visible.
        BdEventBus.getDefault().post(ChunkCache(false))
        assertEquals(View.VISIBLE, dot.visibility)
    }
}

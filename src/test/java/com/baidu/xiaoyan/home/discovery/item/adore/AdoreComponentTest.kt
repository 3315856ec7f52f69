/*
 * Tests AdoreComponent hosted on an ItemHost page, with AdoreState written straight into its state
 * source. The first test taps the chip and expects several results: the adored flag set, the icon
 * replacing the chip, and a ChatRemovedEvent carrying the id and true on the event bus. It then
 * cancels through the icon's menu and expects the reverse. The second test uses id 0, which the
 * server refuses, and expects only toasts with the state left as it was.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import adoremodel.AdoreState
import android.view.View
import app.flow.model.FlowItemState
import chat.ChatRemovedEvent
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class AdoreComponentTest {

    @Test
    fun tappingTheChipAdoresOnTheServerAndShowsTheIcon() {
        val posted = mutableListOf<ChatRemovedEvent>()
        // Every ChatRemovedEvent posted on the default bus is collected, with the registration
        // keyed on this test instance.
        BdEventBus.getDefault().register(this, ChatRemovedEvent::class.java) { posted += it }
        val adore = ItemHost.attach(ItemHost.page()) { AdoreComponent(it) }
        adore.stateSource().value = FlowItemState(AdoreState(id = 4101L))
        // The wait finishes before any tap, so binding id 4101 already posts an event. The later
        // checks therefore read posted.last(), not the first entry.
        turnMainLooperUntil { posted.isNotEmpty() }

        adore.adoreText.performClick()
        turnMainLooperUntil { (adore.value as AdoreState).adored }
        turnMainLooperUntil { adore.adoreIcon.visibility == View.VISIBLE }
        assertEquals(View.GONE, adore.adoreText.visibility)
        assertEquals(ChatRemovedEvent(4101L, true), posted.last())

        // The icon's menu offers "cancel adore", which puts the chip back.
        adore.adoreIcon.performClick()
        // The menu is taken to be the most recently added child of the activity's content view.
        val content = (adore.context as android.app.Activity).findViewById<android.view.ViewGroup>(android.R.id.content)
        val menu = content.getChildAt(content.childCount - 1) as com.baidu.xiaoyan.widget.menu.CommonMenuView
        val rows = menu.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // The menu's RecyclerView is measured at exactly 800 px wide and at most 800 px high, then
        // laid out, so its rows exist as children. Row 0 is the cancel entry.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 800, rows.measuredHeight)
        rows.getChildAt(0).performClick()
        turnMainLooperUntil { adore.adoreText.visibility == View.VISIBLE }
        assertEquals(false, (adore.value as AdoreState).adored)
        assertEquals(ChatRemovedEvent(4101L, false), posted.last())
    }

    @Test
    fun aRefusedFollowOrUnfollowOnlyShowsAToast() {
        val adore = ItemHost.attach(ItemHost.page()) { AdoreComponent(it) }
        // The server refuses a card without a character.
        adore.stateSource().value = FlowItemState(AdoreState(id = 0L))
        adore.adoreText.performClick()
        turnMainLooperUntil { ShadowToast.getLatestToast() != null }
        // The refused follow is recognised by the toast text, by adored staying false, and by the
        // chip staying visible.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xiaoyan_home_adore_success), ShadowToast.getTextOfLatestToast())
        assertEquals(false, (adore.value as AdoreState).adored)
        assertEquals(View.VISIBLE, adore.adoreText.visibility)

        // A refused unfollow keeps the card followed and says so.
        adore.stateSource().value = FlowItemState(AdoreState(id = 0L, adored = true))
        turnMainLooperUntil { adore.adoreIcon.visibility == View.VISIBLE }
        // submitAdore is called directly rather than through the icon's menu. The next wait is for
        // the latest toast's text to change, since the follow toast still counts as the latest
        // until a new one is shown.
        adore.submitAdore(0L)
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() != RuntimeEnvironment.getApplication().getString(R.string.xiaoyan_home_adore_success) }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.discovery_adore_cancel_fail_text), ShadowToast.getTextOfLatestToast())
        // A refused unfollow leaves adored true.
        assertEquals(true, (adore.value as AdoreState).adored)
    }
}

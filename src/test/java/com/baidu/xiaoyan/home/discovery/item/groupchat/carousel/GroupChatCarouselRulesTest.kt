/*
 * Checks the group-chat character carousel under Robolectric. carouselWith builds a resumed
 * activity, puts the carousel's view in it, registers the carousel on its lifecycle and pushes an
 * init event with the given members into its state source. select flips the card's common state to
 * selected. Each test then drains the main looper, sometimes moving fake time ahead, and reads the
 * pager, the adapter and the statistics events. The view and observer are in place before the
 * state is pushed, and selection comes before the timed wait, which depends on the card being
 * selected.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.discover.ubc.DiscoverGroupChatUbcData
import app.discover.ubc.DiscoverUbcReporter
import app.flow.model.FlowItemState
import app.flow.model.updateCommonState
import app.player.event.CarouselData
import app.player.event.CarouselItemBase
import app.player.event.GroupChatCarouselCharacterImageItem
import app.player.event.InitEvent
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import component.ComponentContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GroupChatCarouselRulesTest {

    /**
     * Builds one member whose id also fills its title, intro and image URL, so every item differs;
     * the first flag is always false here.
     */
    private fun member(id: String) = GroupChatCarouselCharacterImageItem(CarouselItemBase(false, id, "Member $id", "Intro $id"), "https://img.test/$id.png")

    private fun carouselWith(vararg ids: String): GroupChatCarouselCharacterComponent {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val carousel = GroupChatCarouselCharacterComponent(ComponentContext(activity, activity.lifecycle))
        // A fixed 1080×1920 size gives the pager real bounds to lay out and page through.
        activity.setContentView(carousel.getView(), ViewGroup.LayoutParams(1080, 1920))
        // The carousel follows the activity's lifecycle, which setup() has already brought to
        // resumed.
        activity.lifecycle.addObserver(carousel)
        carousel.stateSource().value = FlowItemState(InitEvent(CarouselData("https://img.test/bg.png", ids.map { member(it) })))
        // Draining the looper runs the posted binding work, so the adapter and pager hold the
        // members before the caller asserts.
        ShadowLooper.idleMainLooper()
        return carousel
    }

    private fun select(carousel: GroupChatCarouselCharacterComponent) {
        // Only isSelected (true) and lastSelected (false) change; updateCommonState carries the
        // rest of the state, including the init event, over.
        carousel.stateSource().value = carousel.stateSource().value.updateCommonState { it.copy(isSelected = true, lastSelected = false) }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun membersLoopAndTheSelectedCardAdvancesAfterAnImageHasShownTwoSeconds() {
        val carousel = carouselWith("a", "b", "c")
        val pager = carousel.getViewPager()
        // Three members are padded with the last in front and the first behind, so the pager loops.
        assertEquals(5, carousel.adapter.itemCount)
        assertTrue(pager.isUserInputEnabled)
        // With the padding the adapter holds c, a, b, c, a. The pager starts at index 3, the real
        // c. One advance reaches the trailing copy of a at index 4, and the loop lands on index 1,
        // the real a.
        assertEquals(3, pager.currentItem)

        // The card sets its statistics data when it is selected; page stats carry it.
        DiscoverUbcReporter.setCurrentData(DiscoverGroupChatUbcData(0, 0, "carousel_group_chat", "g1", "Group", listOf("a", "b", "c")))
        select(carousel)
        // Counts the events already recorded, so only those logged after the wait are examined.
        val before = UBCManager.getInstance().events.size
        // 2100 ms passes the two-second display time with a margin, so the image's end report has
        // fired.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        // The image reported its end: the pager moved on and wrapped round to the first member.
        assertEquals(1, pager.currentItem)
        // The last new event is the page statistic. Its value "left" and resource_pos 1 match the
        // move to the first member.
        val page = UBCManager.getInstance().events.drop(before).map { it.content }.last()
        assertEquals("left", page.getString("value"))
        assertEquals(1, page.getJSONObject("ext").getInt("resource_pos"))
        assertEquals("g1", page.getJSONObject("ext").getString("groupchat_id"))
    }

    @Test
    fun aSingleMemberNeitherSwipesNorAdvances() {
        val carousel = carouselWith("solo")
        val pager = carousel.getViewPager()
        assertEquals(1, carousel.adapter.itemCount)
        // One member gets no padding, so the adapter has a single page and swiping is turned off.
        assertFalse(pager.isUserInputEnabled)
        select(carousel)
        // Five seconds is well past the two-second mark, so any advance would have happened by
        // now.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(1, carousel.adapter.itemCount)
        assertEquals(View.VISIBLE, carousel.getView().visibility)
    }
}

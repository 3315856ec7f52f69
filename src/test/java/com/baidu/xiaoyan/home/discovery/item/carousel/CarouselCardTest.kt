/*
 * Opens the discover list in a real FragmentActivity and checks three carousel cards end to end:
 * the character carousel that pages by itself, the group media carousel, and the classic-feed
 * carousel. openCard scrolls to the first list item with a given layout name and returns the
 * template bound to its view holder. The tests then wait on that template's state, drive its
 * ViewPager2, and read the UBC event log, the group-chat endpoint's action list or a recording
 * ChatRouter. The activity is kept in screen so the After method can take it down after every
 * test.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel

import android.Manifest
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.discovery.media.FullCarouselGroupChatComponent
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.videoimage.CarouselCharacterTemplate
import kvstore.KvStoreProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.ChatRouter
import server.GroupChatEndpoints
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterVideoItem
import app.character.component.VideoImageCharacterComponent
import app.component.ComponentViewHolder
import app.state2.CharacterItemState
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.widget.banner.indicator.BannerIndicatorView
import listflow.ContentAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import start.AppDriver
import testutil.turnMainLooperUntil
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import testutil.showTheDiscoverList

@RunWith(RobolectricTestRunner::class)
class CarouselCardTest {

    /**
     * Holds the activity that openCard built; it stays null until a test opens a card.
     */
    private var screen: ActivityController<FragmentActivity>? = null

    /** The list's cards outlive the test unless their screen closes. */
    @After
    fun closeScreen() {
        // Runs the lifecycle down to destroy; the ?. calls do nothing when no card was opened.
        screen?.pause()?.stop()?.destroy()
    }

    private fun openCard(layout: String): Any {
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen!!.get()
        val pages = showTheDiscoverList(activity)
        // The list must have laid out at least one page before its adapter items are searched.
        turnMainLooperUntil { pages.childCount > 0 }
        // indexOfFirst picks the first item with this layout name, so later items of the same
        // layout are never reached.
        val position = (pages.adapter as ContentAdapter).items.indexOfFirst { it.name == layout }
        pages.scrollToPosition(position)
        // scrollToPosition only requests the scroll; the holder exists only after the looper has
        // laid the list out again.
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(position) != null }
        return (pages.findViewHolderForAdapterPosition(position) as ComponentViewHolder).template
    }

    /**
     * Registers a ChatRouter whose openScheme only adds the scheme to the returned list, so a test
     * can see which chat links were asked for.
     */
    private fun recordChatsOpened(): MutableList<String> {
        val opened = mutableListOf<String>()
        ServiceManager.registerService(ChatRouter.ChatRouterProvider.SERVICE_REFERENCE) {
            object : ChatRouter {
                override fun openScheme(scheme: String, context: Context, lifecycleScope: LifecycleCoroutineScope, ignoreDialog: Boolean,
                                        source: String, dupType: String?, pageType: Int, isDuplex: Boolean) {
                    opened.add(scheme)
                }
            }
        }
        return opened
    }

    /** A tap on the carousel's current page. */
    private fun tap(carousel: FullScreenCarouselComponent) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. The holder at
        // currentItem is the page on screen, and the !! fails the test if that page is not laid
        // out.
        val page = (carousel.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(carousel.viewPager.currentItem)!!.itemView
        // A DOWN at time 0 and an UP at time 10 on the same point (1,1) make a tap with no
        // movement, so the page sees a click rather than a swipe.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun openCarouselCard(): CharacterComponentGroup {
        val card = openCard("video_image_character") as CharacterComponentGroup
        // The card is returned only once its CharacterItemState status reaches 2.
        turnMainLooperUntil { (card.stateSource().value.extendState as CharacterItemState).status == 2 }
        return card
    }

    @Test
    fun theCarouselCardPagesThroughTheCharactersPicturesAndClipsByItself() {
        val card = openCarouselCard()
        val carousel = (card.backgroundComponent as VideoImageCharacterComponent).carouselComponent
        val pager = carousel.viewPager
        // Two pictures and a clip, looped: the last in front, the first behind; a dot each.
        assertEquals(5, carousel.adapter.itemCount)
        val dots = carousel.view.findViewById<BannerIndicatorView>(R.id.indicator)
        assertEquals(View.VISIBLE, dots.visibility)
        // 3 real items plus one copy at each end make 5 adapter items but only 3 dots.
        assertEquals(3, dots.count)
        // Index 1 is the first real item, because index 0 holds the looped copy.
        turnMainLooperUntil { pager.currentItem == 1 && (carousel.adapter.items[1] as CarouselCharacterImageItem).isPlaying }

        // A picture shows for two seconds, then the carousel moves on to the clip, which plays.
        val before = UBCManager.getInstance().events.size
        // Events logged before this advance are skipped below. 2100 ms is just past the two-second
        // picture time, so the pager moves once.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        turnMainLooperUntil { pager.currentItem == 2 && (carousel.adapter.items[2] as CarouselCharacterVideoItem).playerState == 3 }
        // The dots count real items from zero, so adapter index 2 shows as dot 1.
        assertEquals(1, dots.currentPage)
        // Takes the last new event whose slot is discover; last throws if the move logged none.
        val page = UBCManager.getInstance().events.drop(before).map { it.content }.last { it.optString("slot") == "discover" }
        assertEquals("left", page.getString("value"))
        // For the same item the event reports resource_pos 2 out of resource_cnt 3, while the dots
        // call it page 1.
        assertEquals(2, page.getJSONObject("ext").getInt("resource_pos"))
        assertEquals(3, page.getJSONObject("ext").getInt("resource_cnt"))
        // The picture that was shown stops.
        assertTrue(!(carousel.adapter.items[1] as CarouselCharacterImageItem).isPlaying)
    }

    @Test
    fun theGroupsMediaCarouselCardLoopsItsMediaAndATapOpensItsTextChat() {
        // The recording router is registered before the card opens, so the chat link from the tap
        // lands in this list.
        val opened = recordChatsOpened()
        val card = openCard("full_carousel_group_chat") as GroupChatComponentGroup
        // This card exposes its state through currentState() and is used once that status reaches
        // 2.
        turnMainLooperUntil { card.currentState().status == 2 }
        val carousel = (card.backgroundComponent as FullCarouselGroupChatComponent).carousel
        // The group's picture and clip, looped; a dot each.
        turnMainLooperUntil { carousel.adapter.itemCount == 4 }
        assertEquals(2, carousel.view.findViewById<BannerIndicatorView>(R.id.indicator).count)

        // Counting actions first lets the wait below react only to the action the tap sends.
        val before = GroupChatEndpoints.get().actions().size
        tap(carousel)
        turnMainLooperUntil { GroupChatEndpoints.get().actions().size > before }
        // single() also proves the tap opened exactly one chat. The link is URL-encoded, so it is
        // decoded as UTF-8 before the group id is looked for, and the raw link serves as the
        // failure message.
        assertTrue(opened.single(), URLDecoder.decode(opened.single(), "UTF-8").contains("\"groupId\":\"2004\""))
        val action = GroupChatEndpoints.get().actions().last()
        assertEquals("2004", action.get("groupId").asString)
        // The action names group 2004 with action code 3.
        assertEquals(3, action.get("action").asInt)
    }

    @Test
    fun theClassicFeedShowsTheCarouselOnItsCardAndATapOpensTheChat() {
        // Written before the list opens so the feed is built from this config; the
        // video_image_character item then binds a CarouselCharacterTemplate instead of a
        // CharacterComponentGroup.
        KvStoreProvider.get("cloud_config").putString("feed", """{"feedType":2}""")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val opened = recordChatsOpened()
        val card = openCard("video_image_character") as CarouselCharacterTemplate
        // This template's state uses app.character.ui.CharacterItemState, not the app.state2 class
        // the other cards use, hence the full name.
        turnMainLooperUntil { (card.stateSource().value.extendState as app.character.ui.CharacterItemState).status == 2 }
        val carousel = card.carouselComponent
        // Again 3 real items plus two looped copies give 5 adapter items and 3 dots.
        turnMainLooperUntil { carousel.adapter.itemCount == 5 }
        assertEquals(3, carousel.view.findViewById<BannerIndicatorView>(R.id.indicator).count)

        tap(carousel)
        turnMainLooperUntil { opened.isNotEmpty() }
        // The tap must open exactly one chat link, and that link must contain character id 1005.
        assertTrue(opened.single(), opened.single().contains("1005"))
    }
}

package com.baidu.xiaoyan.home.discovery.item.carousel

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterVideoItem
import app.character.component.VideoImageCharacterComponent
import app.component.ComponentViewHolder
import app.state2.CharacterItemState
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.widget.banner.indicator.BannerIndicatorView
import discovery.DiscoveryFragment
import listflow.ContentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import start.AppDriver
import testutil.turnMainLooperUntil
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CarouselCardTest {

    private fun openCarouselCard(): CharacterComponentGroup {
        AppDriver.startServer()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoveryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pages: RecyclerView = fragment.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        turnMainLooperUntil { pages.childCount > 0 }
        val position = (pages.adapter as ContentAdapter).items.indexOfFirst { it.name == "video_image_character" }
        pages.scrollToPosition(position)
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(position) != null }
        val card = (pages.findViewHolderForAdapterPosition(position) as ComponentViewHolder).template as CharacterComponentGroup
        turnMainLooperUntil { (card.stateSource().value.extendState as CharacterItemState).status == 2 }
        return card
    }

    @Test
    fun theCarouselCardPagesThroughTheCharactersPicturesAndClipsByItself() {
        val card = openCarouselCard()
        val carousel = (card.backgroundComponent as VideoImageCharacterComponent).carouselComponent
        val pager = carousel.viewPager22
        // Two pictures and a clip, looped: the last in front, the first behind; a dot each.
        assertEquals(5, carousel.adapter.itemCount)
        val dots = carousel.view.findViewById<BannerIndicatorView>(R.id.indicator)
        assertEquals(View.VISIBLE, dots.visibility)
        assertEquals(3, dots.count)
        turnMainLooperUntil { pager.currentItem == 1 && (carousel.adapter.items[1] as CarouselCharacterImageItem).isPlaying }

        // A picture shows for two seconds, then the carousel moves on to the clip, which plays.
        val before = UBCManager.getInstance().events.size
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        turnMainLooperUntil { pager.currentItem == 2 && (carousel.adapter.items[2] as CarouselCharacterVideoItem).playerState == 3 }
        assertEquals(1, dots.currentPage)
        val page = UBCManager.getInstance().events.drop(before).map { it.content }.last { it.optString("slot") == "discover" }
        assertEquals("left", page.getString("value"))
        assertEquals(2, page.getJSONObject("ext").getInt("resource_pos"))
        assertEquals(3, page.getJSONObject("ext").getInt("resource_cnt"))
        // The picture that was shown stops.
        assertTrue(!(carousel.adapter.items[1] as CarouselCharacterImageItem).isPlaying)
    }
}

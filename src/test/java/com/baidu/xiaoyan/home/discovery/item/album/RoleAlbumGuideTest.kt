/*
 * Checks the character-album entry and the guide shown over it, each hosted alone through ItemHost
 * on a test page. The entry turns visible only after its flow state asks to show it and the main
 * looper has run. The guide test moves time forward with ShadowLooper. Selecting a card past the
 * first shows the guide. A three-second advance then clears its show flag and records in
 * RoleAlbumGuideStore that it was shown, and that record keeps later guides on the same page
 * hidden. The guide also stays hidden on the first card and while its anchor view is gone.
 */
package com.baidu.xiaoyan.home.discovery.item.album

import android.view.View
import android.widget.TextView
import app.flow.model.FlowItemState
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import com.baidu.xiaoyan.home.discovery.item.ItemHost.select
import com.baidu.xiaoyan.home.discovery.item.album.guide.RoleAlbumGuideComponent
import ln0.FlowBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import picker.state.RoleAlbumGuideStore
import picker.state.RoleAlbumGuideUiState

@RunWith(RobolectricTestRunner::class)
class RoleAlbumGuideTest {

    @Test
    fun albumEntryShowsWhileTheCharacterHasAnAlbum() {
        val entry = ItemHost.attach(ItemHost.page()) { RoleAlbumComponent(it) }
        assertEquals(View.GONE, entry.view.visibility)
        // The new state reaches the view only after the main looper idles, so the visibility
        // checks come after the idle call.
        entry.stateSource().value = FlowItemState(FlowBuilder(isShow = true, characterId = "c1"))
        ShadowLooper.idleMainLooper()
        assertTrue(entry.view is TextView)
        assertEquals(View.VISIBLE, entry.view.visibility)
    }

    @Test
    fun guideShowsOnceOverAVisibleAlbumPastTheFirstCardAndHidesAfterThreeSeconds() {
        val page = ItemHost.page()
        // The anchor is set as the activity's content view, so it is attached and visible; the
        // last test shows the guide stays hidden when this anchor is GONE.
        val anchor = View(page.context).also { (page.context as android.app.Activity).setContentView(it) }
        var opened = 0
        val guide = ItemHost.attach(page) { RoleAlbumGuideComponent(it, anchor) { opened++ } }

        // Position 1 is the first card past position 0, where the guide never shows.
        guide.select(position = 1)
        ShadowLooper.idleMainLooper(500L, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, guide.view.visibility)

        // After 3 s the state flag is already false and the store holds the shown mark. The view
        // itself only turns GONE after a further 500 ms advance, so the state and the view are
        // checked separately.
        ShadowLooper.idleMainLooper(3000L, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse((guide.guideState.value.extendState as RoleAlbumGuideUiState).isShow)
        assertTrue(RoleAlbumGuideStore.INSTANCE.hasShownRoleAlbumGuide())
        ShadowLooper.idleMainLooper(500L, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, guide.view.visibility)

        // Shown once: the next card's guide stays hidden.
        val next = ItemHost.attach(page) { RoleAlbumGuideComponent(it, anchor) { opened++ } }
        // A fresh component on another card reads the same RoleAlbumGuideStore.INSTANCE, so the
        // mark left by the first guide keeps this one GONE.
        next.select(position = 2)
        ShadowLooper.idleMainLooper(500L, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, next.view.visibility)
    }

    @Test
    fun guideStaysHiddenOnTheFirstCardAndOverAHiddenAlbum() {
        val page = ItemHost.page()
        val anchor = View(page.context).also { (page.context as android.app.Activity).setContentView(it) }
        val first = ItemHost.attach(page) { RoleAlbumGuideComponent(it, anchor) {} }
        first.select(position = 0)
        ShadowLooper.idleMainLooper(500L, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, first.view.visibility)

        // Hiding the shared anchor is the only change between the two components, so the second
        // check isolates the hidden-album case from the first-card case.
        anchor.visibility = View.GONE
        val hiddenAlbum = ItemHost.attach(page) { RoleAlbumGuideComponent(it, anchor) {} }
        hiddenAlbum.select(position = 3)
        ShadowLooper.idleMainLooper(500L, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, hiddenAlbum.view.visibility)
    }
}

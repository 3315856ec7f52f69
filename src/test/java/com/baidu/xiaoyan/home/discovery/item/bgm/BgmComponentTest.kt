/*
 * Checks that BgmComponent plays its track only while its card is selected. Each test hosts the
 * component alone through ItemHost, feeds it a BgmState through its state source, and reads what
 * the registered BgmService holds as its current url.
 */
package com.baidu.xiaoyan.home.discovery.item.bgm

import app.bgm2.BgmState
import app.flow.model.FlowItemState
import bgm.BgmService
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import com.baidu.xiaoyan.home.discovery.item.ItemHost.select
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class BgmComponentTest {
    private val track = "http://127.0.0.1/bgm/c1.mp3"

    /**
     * Reads the private url field of the registered BgmService by reflection; the tests treat a
     * null value as nothing playing.
     */
    private fun playing(): String? {
        val service = ServiceManager.getService<BgmService>(BgmService.reference())
        val field = BgmService::class.java.getDeclaredField("url").apply { isAccessible = true }
        return field.get(service) as String?
    }

    @Test
    fun selectedCardPlaysItsTrackAndSwipingAwayStopsIt() {
        // Registers the track with Robolectric's shadow media player as 60,000 ms long with no
        // preparation delay, so the player can start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val bgm = ItemHost.attach(ItemHost.page()) { BgmComponent(it) }
        bgm.select(position = 0)
        ShadowLooper.idleMainLooper()
        // Copying the current state keeps the selection already applied and swaps in only the
        // extend state.
        bgm.stateSource().value = bgm.stateSource().value.copy(extendState = BgmState("c1", track, 2))
        ShadowLooper.idleMainLooper()
        assertEquals(track, playing())

        // Deselecting the same position is what stops the track and clears the url.
        bgm.select(position = 0, selected = false)
        ShadowLooper.idleMainLooper()
        assertNull(playing())
    }

    @Test
    fun aCardThatIsNotSelectedOnlyKeepsItsTrack() {
        val bgm = ItemHost.attach(ItemHost.page()) { BgmComponent(it) }
        // No select call is made here, and the state is replaced by a whole new FlowItemState, so
        // the url must stay null.
        bgm.stateSource().value = FlowItemState(BgmState("c2", track, 2))
        ShadowLooper.idleMainLooper()
        assertNull(playing())
    }
}

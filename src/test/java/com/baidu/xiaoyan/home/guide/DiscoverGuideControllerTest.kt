/*
 * Checks the Discover guide popup end to end. AppDriver launches the app up to MainActivity,
 * frames are paused so time moves only as the test advances the main looper, and the Chats tab is
 * tapped so the guide appears once its archive arrives. The tests find the guide by scanning the
 * window's views and count its show events in the recorded statistics. One test reroutes the feed
 * endpoint to hold the guide's content requests behind a latch. Another calls the downloader
 * directly with a checksum that does not match and expects a failure state with no resource.
 */
package com.baidu.xiaoyan.home.guide

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.character.data.DiscoveryMicroMotionCharacter
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.MainActivity
import discovery.DiscoveryFragment
import listflow.ContentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import start.AppDriver
import testutil.turnMainLooperUntil
import testutil.views
import ui.discoverguide.DiscoverGuideDownloader
import ui.discoverguide.DiscoverGuidePrefs
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class DiscoverGuideControllerTest {

    /** The guide the home screen shows, if any. */
    private fun guide(main: Activity) = views(main.window.decorView).filterIsInstance<DiscoverGuideView>().firstOrNull { it.isShown }

    /** How many times the statistics heard that the guide showed. */
    private fun guideShows() = UBCManager.getInstance().events.count { it.content.optString("source") == "advcard" && it.content.optString("type") == "show" }

    @Test
    fun fromTheLauncherTheFetchedGuideShowsOnceAndItsTapOpensDiscoverAtCharacter1003WithItsPrologue() {
        // the device's decoder: the guide's sound (eight frames) lasts 209 ms
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(209, 0) }
        // The last activity in the launch result is the home screen.
        val main = AppDriver.launch(30_000).last() as MainActivity
        // from here the screen's frames come as the test lets time pass, so the guide can be tapped while it plays
        ShadowChoreographer.setPaused(true)
        val looper = shadowOf(Looper.getMainLooper())
        // the home opens on Discover; the guide shows over the Chats tab once its archive is fetched
        main.findViewById<View>(R.id.tab_container_1).performClick()
        turnMainLooperUntil { guide(main) != null }
        // it grows in (400 ms) and plays its sound
        looper.idleFor(Duration.ofMillis(500))
        assertEquals("guide_1003", DiscoverGuidePrefs.getDisplayedId())

        guide(main)!!.performClick()
        val discover = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single()
        val pages = discover.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        // first() reads the first card's profile anew each time, so the wait below sees it change
        // to 1003.
        fun first() = ((pages.adapter as ContentAdapter).items[0].config as DiscoveryMicroMotionCharacter).profile
        turnMainLooperUntil { first().characterId == "1003" }
        assertEquals("Come bake with me today!", first().welcomeMessage)
        looper.idleFor(Duration.ofSeconds(1))
        // After a second of frames the pager has moved to item 1 following the tap.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertNull(guide(main))

        // back on Chats the guide does not come again
        val shows = guideShows()
        main.findViewById<View>(R.id.tab_container_1).performClick()
        // Two wall-clock seconds of looper turns give the guide a chance to come back before the
        // counts are compared.
        val waited = System.currentTimeMillis() + 2_000
        turnMainLooperUntil { System.currentTimeMillis() > waited }
        assertNull(guide(main))
        assertEquals(shows, guideShows())
    }

    @Test
    fun backOnChatsBeforeTheGuidesContentCameTheGuideShowsOnceAndNothingCrashes() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(209, 0) }
        val main = AppDriver.launch(30_000).last() as MainActivity
        ShadowChoreographer.setPaused(true)
        // the server answers the guide's content requests (those naming its character) only once both have come
        val server = AppDriver.startServer()
        val box = server.endpoint("/api/xiaoyan/feed/box")!!
        val asked = AtomicInteger()
        val answer = CountDownLatch(1)
        server.route("/api/xiaoyan/feed/box") { params ->
            if (params.has("characterId")) {
                asked.incrementAndGet()
                answer.await(10, TimeUnit.SECONDS)
            }
            box.serve(params)
        }
        val crashes = ArrayList<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Uncaught exceptions on the test thread are collected instead of ending the run, so the
        // test can assert that there were none.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val shows = guideShows()
            main.findViewById<View>(R.id.tab_container_1).performClick()
            // The first tap on Chats sends one content request, and that request waits at the
            // latch.
            turnMainLooperUntil { asked.get() == 1 }
            // to Discover and back to Chats while the guide's content is on its way
            main.findViewById<View>(R.id.tab_container_2).performClick()
            main.findViewById<View>(R.id.tab_container_1).performClick()
            // Leaving and coming back sends a second request while the first is still waiting;
            // both are answered together below.
            turnMainLooperUntil { asked.get() == 2 }
            answer.countDown()
            turnMainLooperUntil { guide(main) != null }
            val waited = System.currentTimeMillis() + 1_000
            turnMainLooperUntil { System.currentTimeMillis() > waited }
            assertEquals(listOf<Throwable>(), crashes)
            // Two requests still lead to exactly one new show.
            assertEquals(shows + 1, guideShows())
        } finally {
            answer.countDown()
            // The handler and the route are restored even when an assertion fails, so later tests
            // see the normal server.
            Thread.currentThread().uncaughtExceptionHandler = handler
            server.route("/api/xiaoyan/feed/box", box)
        }
    }

    @Test
    fun anArchiveWhoseMd5IsNotTheConfiguredOneGivesNoGuide() {
        // the configured archive, with an MD5 that is not its own
        val url = AppDriver.startServer().url() + "/res/guide/discover_guide.zip"
        var state: Int? = null
        var resource: DiscoverGuideResModel? = null
        // Only the callback's third and fourth arguments, the state and the resource, are kept.
        DiscoverGuideDownloader.startDownload("guide_1003", url, "00000000000000000000000000000000", null) { _, _, s, r ->
            state = s
            resource = r
        }
        // state stays null until the callback runs, so this waits for the download attempt to end.
        turnMainLooperUntil { state != null }
        // The downloader reports -20 here and hands back no resource model.
        assertEquals(-20, state)
        assertNull(resource)
    }
}

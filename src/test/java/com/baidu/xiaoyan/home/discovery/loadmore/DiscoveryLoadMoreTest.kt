/*
 * Checks the feed footer by rerouting the feed endpoint of an in-process AppServer. The first
 * request (lastId "0") is served at once, while every later one blocks on a latch until the test
 * has seen the footer's loading sign. reachTheFooter writes a feed type into the cloud_config
 * store, opens the list, scrolls to the footer, releases the latch, waits for the sign to hide and
 * hands the list to the check. The finally block releases the latch again and restores the
 * original route, so a failing assertion leaves the server neither blocked nor rerouted.
 */
package com.baidu.xiaoyan.home.discovery.loadmore

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.xiaoyan.R
import com.google.gson.JsonObject
import kvstore.KvStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AppServer
import start.AppDriver
import testutil.turnMainLooperUntil
import java.util.concurrent.CountDownLatch
import testutil.showTheDiscoverList

/**
 * The load-more footer of the feed's own layout (feed type other than 1).
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryLoadMoreTest {

    private val path = "/api/xiaoyan/feed/box"

    /**
     * Opens the Discover tab on a feed of three characters a page and scrolls to the footer while the
     * next page is held; once released, [nextPage] answers it (given the feed's own endpoint) and [check]
     * looks at the list.
     */
    private fun reachTheFooter(nextPage: (AppServer.Endpoint, JsonObject) -> JsonObject, check: (RecyclerView) -> Unit) {
        val server = AppDriver.startServer()
        val feed = server.endpoint(path)
        val release = CountDownLatch(1)
        server.route(path, AppServer.Endpoint { params ->
            params.addProperty("pageSize", 3)
            // A lastId of "0" marks the first page. Any other page waits on release before
            // nextPage builds its answer, and that keeps the footer loading.
            if (params.get("lastId").asString == "0") feed.serve(params) else release.await().let { nextPage(feed, params) }
        })
        try {
            // The config is written before the activity opens, so the list is built with this feed
            // type.
            KvStoreProvider.get("cloud_config").putString("feed", """{"feedType":2}""")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val pages = showTheDiscoverList(activity)

            // The first page's three cards, then the footer, its sign on while the next page loads.
            turnMainLooperUntil { pages.adapter!!.itemCount == 4 && pages.childCount > 0 }
            pages.scrollToPosition(3)
            turnMainLooperUntil { pages.findViewHolderForAdapterPosition(3) != null }
            // The footer's first child is the loading sign the test watches.
            val sign = (pages.findViewHolderForAdapterPosition(3)!!.itemView as DiscoveryLoadMoreView).getChildAt(0)
            assertEquals(View.VISIBLE, sign.visibility)

            // Lets the held next-page request go on to nextPage.
            release.countDown()
            turnMainLooperUntil { sign.visibility == View.GONE }
            check(pages)
        } finally {
            // countDown on a latch that is already at zero has no effect, so calling it again here
            // changes nothing.
            release.countDown()
            server.route(path, feed)
        }
    }

    @Test
    fun theFooterShowsWhileTheNextPageLoadsAndTheNextPageFollowsTheCards() {
        reachTheFooter({ feed, params -> feed.serve(params) }) { pages ->
            // 1004 and 1005 (the feed's other layouts have no card here), then the footer.
            turnMainLooperUntil { pages.adapter!!.itemCount == 6 }
        }
    }

    @Test
    fun aFailedNextPageHidesTheFooterAndKeepsTheCards() {
        // Throwing ApiError from the route makes the next-page request fail. The count stays at 4:
        // the three cards and the footer.
        reachTheFooter({ _, _ -> throw AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "refused") }) { pages ->
            assertEquals(4, pages.adapter!!.itemCount)
        }
    }
}

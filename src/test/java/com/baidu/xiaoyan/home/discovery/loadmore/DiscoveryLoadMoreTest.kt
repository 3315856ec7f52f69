package com.baidu.xiaoyan.home.discovery.loadmore

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import discovery.DiscoveryFragment
import kvstore.KvStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AppServer
import start.AppDriver
import testutil.turnMainLooperUntil
import java.util.concurrent.CountDownLatch

/**
 * The load-more footer of the feed's own layout (feed type other than 1).
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryLoadMoreTest {

    @Test
    fun theFooterShowsWhileTheNextPageLoadsAndHidesWhenItArrives() {
        val server = AppDriver.startServer()
        val path = "/api/xiaoyan/feed/box"
        val feed = server.endpoint(path)
        val nextPage = CountDownLatch(1)
        // Three characters a page; the next page is answered once the test lets it go.
        server.route(path, AppServer.Endpoint { params ->
            params.addProperty("pageSize", 3)
            if (params.get("lastId").asString != "0") nextPage.await()
            feed.serve(params)
        })
        try {
            KvStoreProvider.get("cloud_config").putString("feed", """{"feedType":2}""")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = DiscoveryFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val pages: RecyclerView = fragment.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView

            // The first page's three cards, then the footer.
            turnMainLooperUntil { pages.adapter!!.itemCount == 4 && pages.childCount > 0 }
            pages.scrollToPosition(3)
            turnMainLooperUntil { pages.findViewHolderForAdapterPosition(3) != null }
            val footer = pages.findViewHolderForAdapterPosition(3)!!.itemView as DiscoveryLoadMoreView
            val sign = footer.getChildAt(0)
            assertEquals(View.VISIBLE, sign.visibility)

            // The next page (1004, 1005; the feed's other layouts have no card here) arrives after the
            // first, and the footer's sign hides.
            nextPage.countDown()
            turnMainLooperUntil { pages.adapter!!.itemCount == 6 }
            turnMainLooperUntil { sign.visibility == View.GONE }
            assertFalse(pages.adapter!!.itemCount > 6)
        } finally {
            nextPage.countDown()
            server.route(path, feed)
        }
    }
}

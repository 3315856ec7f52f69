/*
 * PrefetchDiscoveryNode returns LoginSuccess at once while its fetch fills FeedFetcher.result
 * afterwards. The first test checks the fetched page: six valid character profiles, lastId set to
 * the last character's id, and no further page. The second test opens DiscoveryFragment while
 * offline and expects it to show the prefetched page rather than its no-network placeholder.
 * closeScreen tears down whatever activity a test built.
 */
package app.launch

import app.character.model.CharacterProfile
import app.discovery.FeedFetcher
import app.discovery.PageResult
import model.BotMessage
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import discovery.DiscoveryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import result.LoginResult
import testutil.awaitOnMain
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class PrefetchDiscoveryNodeTest {

    private var screen: ActivityController<FragmentActivity>? = null

    /** The list's cards outlive the test unless their screen closes. */
    @After
    fun closeScreen() {
        // Pausing, stopping and destroying the controller ends the screen so its list does not
        // linger into later tests.
        screen?.pause()?.stop()?.destroy()
    }

    @Test
    fun prefetchesTheFirstFeedPageFromTheServer() {
        val node = PrefetchDiscoveryNode()
        val result = awaitOnMain { node.run(RuntimeEnvironment.getApplication(), null) }
        // The star projection is needed because LoginSuccess is generic and its type argument
        // cannot be checked at run time.
        assertTrue(result is LoginResult.LoginSuccess<*>)

        // The result lands after run has returned, so the looper is turned until it appears.
        turnMainLooperUntil { FeedFetcher.result != null }
        val feed = FeedFetcher.result!!
        assertEquals(0, feed.code)
        val page = feed.state as PageResult
        // Each item must be a BotMessage whose config is a CharacterProfile, or the casts throw.
        val profiles = page.items.map { (it as BotMessage).config as CharacterProfile }
        assertEquals(6, profiles.size)
        assertTrue(profiles.all { it.isValid() })
        assertEquals(profiles.last().characterId, page.lastId)
        assertFalse(page.hasMore)
    }

    @Test
    fun theDiscoverListOpensOnThePrefetchedPageWithoutItsOwnRequest() {
        awaitOnMain { PrefetchDiscoveryNode().run(RuntimeEnvironment.getApplication(), null) }
        turnMainLooperUntil { FeedFetcher.result?.code == 0 }

        // Offline, the list's own first request would show the no-network placeholder.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device offline, so the list's own first request could
        // only fail and show the placeholder.
        shadowOf(manager).setActiveNetworkInfo(null)
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen!!.get()
        val fragment = DiscoveryFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        val pages: RecyclerView = root.findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        // The list fills asynchronously; the test waits for its first row to be laid out.
        turnMainLooperUntil { pages.childCount > 0 }
        // The prefetched page in the list's own cards: characters, the group chats, the end card.
        assertEquals(11, pages.adapter!!.itemCount)
        assertEquals(View.GONE, root.findViewById<View>(R.id.discovery_list_no_network).visibility)
    }
}

/*
 * Drives DiscoveryFragment inside a bare FragmentActivity through its load states: a full feed, no
 * network, a failed or empty page handed in through onReset, leave logging on pause, and a reload
 * on UnlockEvent. Each test opens the tab and turns the main looper until cards are laid out, then
 * acts and waits for the view that should follow. Network state is faked through the shadow
 * ConnectivityManager, and placeholders are judged by their visibility.
 */
package discovery

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedPage
import app.net.api.LoadResult
import app.component.ComponentViewHolder
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.nomore.DiscoveryNoMoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.baidu.searchbox.bdeventbus.BdEventBus
import unlock.UnlockEvent
import testutil.turnMainLooperUntil
import android.os.Looper
import com.baidu.ubc.UBCManager

@RunWith(RobolectricTestRunner::class)
class DiscoveryFragmentTest {

    /**
     * Set while the tab opens, so later steps can call onReset or set unlockCallback on the same
     * instance.
     */
    private lateinit var fragment: DiscoveryFragment

    private fun openDiscoverTab(): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = DiscoveryFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    private fun View.pages(): RecyclerView = findViewById<RefreshView>(R.id.discovery_list_content).recyclerView

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Waits both for an adapter with items and for laid-out children, since the adapter can be
     * filled before the RecyclerView lays any of them out.
     */
    private fun awaitCards(root: View) =
        turnMainLooperUntil { (root.pages().adapter?.itemCount ?: 0) > 0 && root.pages().childCount > 0 }

    private fun setConnected(connected: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val info = if (connected) {
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED
            )
        } else {
            // A null active network stands for no connection.
            null
        }
        shadowOf(manager).setActiveNetworkInfo(info)
    }

    @Test
    fun discoverTabLoadsTheFeedAndShowsItsCards() {
        val root = openDiscoverTab()
        awaitCards(root)

        // The feed's six characters on their cards, its group chat cards among them, then the end card.
        assertEquals(11, root.pages().adapter!!.itemCount)
        // The first holder shows a character through CharacterComponentGroup.
        assertTrue((root.pages().findViewHolderForAdapterPosition(0) as ComponentViewHolder).template is CharacterComponentGroup)
        assertEquals(View.VISIBLE, root.pages().visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.discovery_list_empty).visibility)
    }

    @Test
    fun withoutNetworkTheNoNetworkPlaceholderShowsAndRetryLoadsTheFeed() {
        setConnected(false)
        val root = openDiscoverTab()
        turnMainLooperUntil { root.shown(R.id.discovery_list_no_network) }
        assertTrue(!root.shown(R.id.discovery_list_error) && !root.shown(R.id.discovery_list_empty))

        // The connection comes back before the retry, so the reload can succeed.
        setConnected(true)
        root.findViewById<View>(R.id.discovery_list_no_network).findViewById<View>(R.id.retry_btn).performClick()
        awaitCards(root)
        assertTrue(!root.shown(R.id.discovery_list_no_network))
    }

    @Test
    fun aFailedPageHandedInShowsTheErrorViewAndRetryLoadsTheFeed() {
        val root = openDiscoverTab()
        awaitCards(root)

        // The home screen hands the discover tab a page it loaded (here a failed one).
        fragment.onReset(LoadResult(1))
        // A failed page replaces the loaded cards with the error view.
        turnMainLooperUntil { root.shown(R.id.discovery_list_error) }

        root.findViewById<View>(R.id.discovery_list_error).findViewById<View>(R.id.retry_btn).performClick()
        turnMainLooperUntil { !root.shown(R.id.discovery_list_error) && root.pages().childCount > 0 }
    }

    @Test
    fun anEmptyPageHandedInShowsTheEmptyView() {
        val root = openDiscoverTab()
        awaitCards(root)

        // A page with no items shows the empty view, not the error view.
        fragment.onReset(LoadResult(0, FeedPage { null }))
        turnMainLooperUntil { root.shown(R.id.discovery_list_empty) }
        assertTrue(!root.shown(R.id.discovery_list_error))
    }

    @Test
    fun showingTheDiscoverPageLogsNoLeaveAndLeavingItLogsOne() {
        // Only events logged after this count are counted, so leave events from earlier tests do
        // not interfere.
        val before = UBCManager.getInstance().events.size
        fun leaves() = UBCManager.getInstance().events.drop(before).count { it.content.optString("type") == "leave" }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        fragment = DiscoveryFragment()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        awaitCards(fragment.requireView())
        assertEquals(0, leaves())

        // Pausing the host activity takes the page out of view and logs the leave.
        screen.pause()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, leaves())
    }

    @Test
    fun anUnlockReloadsTheFeedAndThenCallsTheHomeScreenBack() {
        val root = openDiscoverTab()
        awaitCards(root)
        var calledBack = 0
        // unlockCallback stands in for the home screen, which is called back once the reload
        // finishes.
        fragment.unlockCallback = { calledBack++ }

        BdEventBus.getDefault().post(UnlockEvent())
        turnMainLooperUntil { calledBack == 1 }
        // The list still shows cards after the reload.
        assertTrue(root.pages().childCount > 0)
    }
}

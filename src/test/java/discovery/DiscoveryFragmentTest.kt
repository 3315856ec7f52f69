package discovery

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.nomore.DiscoveryNoMoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.AppDriver
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class DiscoveryFragmentTest {

    private fun openDiscoverTab(): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoveryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun discoverTabLoadsTheFeedAndShowsItsCards() {
        AppDriver.startServer()
        val root = openDiscoverTab()
        val pages: RecyclerView = root.findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        turnMainLooperUntil { (pages.adapter?.itemCount ?: 0) > 0 && pages.childCount > 0 }

        // The feed's characters wait for their card (discovery-items); its end card shows.
        assertEquals(1, pages.adapter!!.itemCount)
        assertTrue(pages.getChildAt(0) is DiscoveryNoMoreView)
        assertEquals(View.VISIBLE, pages.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.discovery_list_empty).visibility)
    }
}

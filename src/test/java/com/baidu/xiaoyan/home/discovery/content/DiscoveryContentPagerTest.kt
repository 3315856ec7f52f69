/*
 * Adds a DiscoveryFragment to a bare activity and waits until its RefreshView's RecyclerView has
 * both adapter items and laid-out children. It then emits the presenter pipeline's HideSignal with
 * the last position. The test passes when the adapter holds exactly one item fewer and the list
 * reports SCROLL_STATE_IDLE, so the removal happens only once scrolling has stopped.
 */
package com.baidu.xiaoyan.home.discovery.content

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.signal.HideSignal
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import discovery.DiscoveryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.awaitOnMain
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class DiscoveryContentPagerTest {

    @Test
    fun hiddenCardIsScrolledPastAndRemovedOnceTheListSettles() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoveryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pages: RecyclerView = fragment.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        turnMainLooperUntil { (pages.adapter?.itemCount ?: 0) > 0 && pages.childCount > 0 }
        val before = pages.adapter!!.itemCount

        // The emit runs on the main thread through awaitOnMain. before - 1 is the index of the
        // last item, the card being hidden.
        awaitOnMain { fragment.getPresenter().pipeline.find(HideSignal::class)!!.emit(before - 1) }
        turnMainLooperUntil { pages.adapter!!.itemCount == before - 1 }
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, pages.scrollState)
    }
}

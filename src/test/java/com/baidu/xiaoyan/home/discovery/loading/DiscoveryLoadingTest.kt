/*
 * Checks the Discover feed's loading indicator on a real DiscoveryFragment added to a bare
 * activity. The PAG animation inside the loading view must first be visible and playing. Once the
 * list's adapter has items, the loading view goes, its animation stops and the list shows.
 * turnMainLooperUntil steps the main looper until each condition holds, so the waits follow the
 * order in which these events happen.
 */
package com.baidu.xiaoyan.home.discovery.loading

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import discovery.DiscoveryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGImageView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class DiscoveryLoadingTest {

    @Test
    fun loadingAnimationPlaysUntilTheFirstPageArrives() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoveryFragment()
        // commitNow attaches the fragment synchronously, so requireView can be called right after
        // it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        val loading = root.findViewById<View>(R.id.discovery_list_loading)
        val pag = loading.findViewById<PAGImageView>(R.id.loading_pag_view)
        turnMainLooperUntil { loading.visibility == View.VISIBLE }
        assertTrue(pag.isPlaying)

        val pages: RecyclerView = root.findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        // Waiting for items before waiting for the loading view to go ties the hide to the first
        // page's arrival.
        turnMainLooperUntil { (pages.adapter?.itemCount ?: 0) > 0 }
        turnMainLooperUntil { loading.visibility == View.GONE }
        assertFalse(pag.isPlaying)
        assertEquals(View.VISIBLE, pages.visibility)
    }
}

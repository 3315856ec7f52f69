/*
 * Walks teen mode on and off through MainActivity. Tab switches go over BdEventBus, the Me tab's
 * row opens TeenageModeActivity, and its switch toggles the mode and sends the user back to
 * MainActivity. The discover feed's character ids show the result, so each step turns the looper
 * until the list holds the expected set.
 */
package com.baidu.xiaoyan.teenage.mode

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.MainActivity
import discovery.DiscoveryFragment
import homeevent.TabSwitchEvent
import listflow.ContentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.turnMainLooperUntil

/** Teen mode as the user reaches it: the Me tab's "Teen mode" row, the teen-mode page's switch. */
@RunWith(RobolectricTestRunner::class)
class TeenageModeTest {

    @Test
    fun theMeTabsTeenModeTurnsTheModeOnAndOffAndTheDiscoverFeedFollows() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BdEventBus.getDefault().post(TabSwitchEvent("discover"))
        shadowOf(Looper.getMainLooper()).idle()
        val feed = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single()
        val list = feed.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        // Keeps only four-digit ids that start with 10 and leaves out the feed's other entries;
        // six of them is the full feed.
        val characters = { (list.adapter as ContentAdapter).items.map { it.id }.filter { it.matches(Regex("10\\d\\d")) } }
        turnMainLooperUntil { characters().size == 6 }

        // the row opens the teen-mode page; its switch turns the mode on and takes the user home
        fun tapTheTeenModeSwitch(): TeenageModeActivity {
            BdEventBus.getDefault().post(TabSwitchEvent("mine"))
            shadowOf(Looper.getMainLooper()).idle()
            main.findViewById<View>(R.id.tv_my_page_teenager).performClick()
            // Robolectric does not start activities by itself, so the page is built from the
            // intent that MainActivity recorded.
            val page = Robolectric.buildActivity(TeenageModeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            page.findViewById<View>(R.id.teenage_mode_switch).performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
            return page
        }
        tapTheTeenModeSwitch()
        // With the mode on, the feed narrows to three characters.
        turnMainLooperUntil { characters() == listOf("1001", "1003", "1004") }

        // the page says the mode is on; its switch turns it off, and the whole feed comes back
        val page = tapTheTeenModeSwitch()
        assertEquals(page.getString(R.string.teenage_mode_on), page.findViewById<TextView>(R.id.panel_content).text.toString())
        assertTrue(page.isFinishing)
        turnMainLooperUntil { characters().size == 6 }
    }
}

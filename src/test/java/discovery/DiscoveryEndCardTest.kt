package discovery

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.nomore.DiscoveryNoMoreView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.AppDriver
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class DiscoveryEndCardTest {

    @Test
    fun theDailyLimitCardTellsWhenNewCharactersComeAndBackToStartReportsReview() {
        AppDriver.startServer()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoveryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pages: RecyclerView = fragment.requireView().findViewById<RefreshView>(R.id.discovery_list_content).recyclerView
        turnMainLooperUntil { (pages.adapter?.itemCount ?: 0) > 0 }

        // The end card follows the feed's characters.
        val last = pages.adapter!!.itemCount - 1
        pages.scrollToPosition(last)
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(last) != null }
        val card = pages.findViewHolderForAdapterPosition(last)!!.itemView as DiscoveryNoMoreView
        assertEquals("That is everyone for today", card.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("New characters arrive at 06:30", card.findViewById<TextView>(R.id.tv_content).text.toString())
        // Push is on (the system allows notifications), so no push guide is offered.
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_open_push).visibility)

        // Back to start goes to the first character.
        card.findViewById<View>(R.id.tv_back_to_start).performClick()
        val review = UBCManager.getInstance().events.last { it.content.optString("value") == "review" }.content
        assertEquals("daily_limit", review.getJSONObject("ext").getString("source"))
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(0) != null }
    }
}

/*
 * Scrolls the discover list to its last item, the no-more card, and checks its texts, the hidden
 * push guide and what its back-to-start button does. The click must log a review event with source
 * daily_limit, read from the events UBCManager recorded, and must bring the first item back on
 * screen.
 */
package discovery

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.nomore.DiscoveryNoMoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.turnMainLooperUntil
import testutil.showTheDiscoverList

@RunWith(RobolectricTestRunner::class)
class DiscoveryEndCardTest {

    @Test
    fun theDailyLimitCardTellsWhenNewCharactersComeAndBackToStartReportsReview() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // showTheDiscoverList returns the RecyclerView that holds the feed's pages.
        val pages = showTheDiscoverList(activity)
        turnMainLooperUntil { pages.childCount > 0 }
        // The end card closes the feed, after its group chat card.
        val last = pages.adapter!!.itemCount - 1
        pages.scrollToPosition(last)
        // Scrolling takes effect only on the next layout, so the test waits until a holder exists
        // for the last position.
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(last) != null }

        val card = pages.findViewHolderForAdapterPosition(last)!!.itemView as DiscoveryNoMoreView
        assertEquals("That is everyone for today", card.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("New characters arrive at 06:30", card.findViewById<TextView>(R.id.tv_content).text.toString())
        // Push is on (the system allows notifications), so no push guide is offered.
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_open_push).visibility)

        // Back to start returns to the feed's first card.
        card.findViewById<View>(R.id.tv_back_to_start).performClick()
        // Reads the newest logged event, so this must come straight after the click.
        val review = UBCManager.getInstance().events.last().content
        assertEquals("review", review.getString("value"))
        assertEquals("daily_limit", review.getJSONObject("ext").getString("source"))
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(0) != null }
        assertTrue(pages.findViewHolderForAdapterPosition(0)!!.itemView.isShown)
    }
}

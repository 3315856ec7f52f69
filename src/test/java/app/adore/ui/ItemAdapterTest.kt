/*
 * Puts the adapter in a horizontal list on a Robolectric activity and lays the list out by hand.
 * It then checks the unread dot on each row, and how taps and long presses reach the handlers set
 * through setClickHandler and setLongClickHandler.
 */
package app.adore.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R
import model.AdoreCharacter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ItemAdapterTest {

    @Test
    fun stripShowsUnreadDotsAndHandsClicksOnOncePerTap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1000, 400) })
        val adapter = ItemAdapter()
        val clicks = mutableListOf<Pair<Int, String>>()
        val longClicks = mutableListOf<String>()
        adapter.setClickHandler { position, item -> clicks.add(position to item.id) }
        adapter.setLongClickHandler { _, item, _ -> longClicks.add(item.id) }
        list.adapter = adapter
        adapter.setItems(listOf(AdoreCharacter("1", "Lin Xia", null, msgCount = 2), AdoreCharacter("2", "Mei", null)))
        // Measuring and laying out at 1000 by 400 binds both rows, so
        // findViewHolderForAdapterPosition returns holders instead of null.
        list.measure(1000, 400)
        list.layout(0, 0, 1000, 400)

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The row whose character has msgCount 2 shows its dot; the row with the default count
        // hides it as GONE, not INVISIBLE.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_msg).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.iv_msg).visibility)

        // Two taps with no time passing produce one click, so a repeated tap inside some window is
        // dropped.
        second.performClick()
        second.performClick()
        assertEquals(listOf(1 to "2"), clicks)
        // Moving the main looper on by 600 ms lets the next tap count again, so the window is at
        // most 600 ms long.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        second.performClick()
        assertEquals(2, clicks.size)

        first.performLongClick()
        assertEquals(listOf("1"), longClicks)
    }
}

/*
 * Puts a MenuAdapter in a RecyclerView, lays the list out by hand and taps its rows. This checks
 * that only rows with click data reach the handler registered through setOnItemClick. The handler
 * receives the item type, the click data and the adapter position. So the one expected tap is the
 * Delete row: type 2, data "delete", position 1.
 */
package app.menu2

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The long-press and overflow menus' list: one row per item, a tap on a row with data reaches its handler. */
@RunWith(RobolectricTestRunner::class)
class MenuAdapterTest {
    @Test
    fun eachItemIsARowAndATapCarriesItsData() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = MenuAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        // A fixed 400 by 1200 size gives the list room for all three rows, so each item becomes a
        // child view.
        activity.setContentView(list, ViewGroup.LayoutParams(400, 1200))
        val taps = mutableListOf<Triple<Int, Any, Int>>()
        adapter.setOnItemClick { type, data, position -> taps += Triple(type, data, position) }
        adapter.setItems(listOf(
            DefaultCommonMenuViewItem(1, "Copy", clickData = "copy"),
            DefaultCommonMenuViewItem(2, "Delete", clickData = "delete"),
            DefaultCommonMenuViewItem(3, "Title only"),
        ))
        // Measure and layout are run by hand so the rows exist before childCount is read; the idle
        // then runs anything the adapter posted.
        list.measure(400, 1200)
        list.layout(0, 0, 400, 1200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, list.childCount)
        list.getChildAt(1).performClick()
        // a row without data is not handed on
        list.getChildAt(2).performClick()
        assertEquals(listOf(Triple(2, "delete" as Any, 1)), taps)
    }
}

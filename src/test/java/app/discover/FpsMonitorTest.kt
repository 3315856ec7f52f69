/*
 * Opens the discover list in a FragmentActivity, drags it with synthetic touch events and reads
 * what lands in UBCManager's event log. It expects an FPS performance report after every fifth
 * drag, card show events once the list settles, and no reports when the home tab experiment
 * preference is set. Each test counts events from the log size taken after the list has opened, so
 * events from opening it or from earlier tests are ignored.
 */
package app.discover

import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.base.ioc.IPerformanceUbc
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testutil.turnMainLooperUntil
import java.util.concurrent.TimeUnit
import testutil.showTheDiscoverList

@RunWith(RobolectricTestRunner::class)
class FpsMonitorTest {

    /** One drag on the list: it goes dragging, and idle again once the finger lets it go. */
    private fun drag(list: RecyclerView, dy: Float = 200f) {
        // All four events share this down time, so the list treats them as one gesture.
        val start = SystemClock.uptimeMillis()
        fun event(action: Int, y: Float) =
            MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 200f, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        event(MotionEvent.ACTION_DOWN, 900f)
        event(MotionEvent.ACTION_MOVE, 880f) // past the touch slop: the list takes the drag
        event(MotionEvent.ACTION_MOVE, 900f - dy)
        event(MotionEvent.ACTION_UP, 900f - dy)
        // 100 ms of looper time lets the scroll state return to idle before the next drag.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun openDiscoverList(): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = showTheDiscoverList(activity)
        // The list fills in after setup, so the wait lasts until the adapter has laid out rows.
        turnMainLooperUntil { list.childCount > 0 }
        return list
    }

    private fun performanceReports(before: Int) =
        UBCManager.getInstance().events.drop(before).filter { it.id == IPerformanceUbc.PERFORMANCE_EVENT_ID }

    @Test
    fun discoverListScrollsAreMeasuredAndEveryFifthReported() {
        val list = openDiscoverList()
        val before = UBCManager.getInstance().events.size

        // Four drags give no report; the fifth completes a batch.
        repeat(4) { drag(list) }
        assertTrue(performanceReports(before).isEmpty())
        drag(list)

        val reports = performanceReports(before)
        assertEquals(1, reports.size)
        val report = reports[0].content
        assertEquals("discover_list_fps", report.getString("from"))
        // The report holds one item per drag in the batch.
        assertEquals(5, report.getJSONObject("ext").getJSONArray("items").length())
        val fps = (0 until 5).map { report.getJSONObject("ext").getJSONArray("items").getJSONObject(it).getInt("fps") }
        // The value is the mean of the five fps items. For example, 60, 60, 58, 59 and 60 sum to
        // 297, giving 59.4, which must match within 0.01.
        assertEquals(fps.sum() / 5f, report.getString("value").toFloat(), 0.01f)
    }

    @Test
    fun cardsDraggedPastAreReportedSeenOnceTheListSettles() {
        val list = openDiscoverList()
        val before = UBCManager.getInstance().events.size
        // each drag goes on two cards (a page is the list's height)
        repeat(2) {
            // A drag of 1.7 list heights carries the list past two cards.
            drag(list, list.height * 1.7f)
            // One second lets the list settle; show events are written only then.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val seen = UBCManager.getInstance().events.drop(before)
            .filter { it.content.optString("page") == "discover" && it.content.optString("type") == "show" }
            .map { it.content.getJSONObject("ext").let { ext -> ext.keys().asSequence().associateWith(ext::getString) } }
        // Each settle reports the cards passed, keyed by id with their layout type. The second
        // batch holds group chat 2001 and character 1003.
        assertEquals(listOf(mapOf("1001" to "character", "1002" to "character"), mapOf("2001" to "group_chat", "1003" to "character")), seen)
    }

    @Test
    fun monitorStaysOffWhenTheMainPageOpensOnTheChatsTab() {
        // The preference is set before the list opens, so five drags, enough for a batch, still
        // report nothing.
        preferences.AppPreferences.getSharedPrefs().putBoolean("home_tab_experiment_common", true)
        val list = openDiscoverList()
        val before = UBCManager.getInstance().events.size
        repeat(5) { drag(list) }
        assertTrue(performanceReports(before).isEmpty())
    }
}

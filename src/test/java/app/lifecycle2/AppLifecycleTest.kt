/*
 * Opens and moves Robolectric activities and checks how EventRouter, UpdateCheckTimer and
 * UpdateManager react. Each move to the front or back posts an AppForegroundEvent; a return after
 * a long absence sets the router's checkType to 1 and resets the timer. Each stay is logged as a
 * "background" event with its duration, and a first start is told apart from a return. The last
 * test has the update server offer a newer version and waits for the prompt activity to open.
 */
package app.lifecycle2

import android.app.Activity
import android.widget.TextView
import com.baidu.newapp.update.UpdateAlertActivity
import com.baidu.newapp.update.UpdateManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.ubc.UBCManager
import event.AppForegroundEvent
import events.EventRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.wantalk.xiaoyan.R
import server.UpdateEndpoints
import testutil.turnMainLooperUntil
import update.UpdateCheckTimer

/** The app's lifecycle listeners, as the host's activity framework tells them of the app's moves. */
@RunWith(RobolectricTestRunner::class)
class AppLifecycleTest {
    private val router = EventRouter.getInstance(RuntimeEnvironment.getApplication())

    /**
     * UpdateCheckTimer is a Kotlin object, so the object itself is the receiver of setLong; the
     * private field is made accessible and set to now minus ms.
     */
    private fun lastCheckAgo(ms: Long) = UpdateCheckTimer::class.java.getDeclaredField("lastCheckTime").run {
        isAccessible = true
        setLong(UpdateCheckTimer, System.currentTimeMillis() - ms)
    }

    @Test
    fun theAppsMovesArePostedAndALongAbsenceAsksForAnUpdate() {
        val moves = mutableListOf<Boolean>()
        BdEventBus.getDefault().register(this, AppForegroundEvent::class.java) { moves += it.foreground }
        // The router is released before any screen opens, so the first screen below counts as a
        // fresh start.
        router.release()

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // a fresh start is no return: the main page asks for its own check
        assertEquals(0, router.checkType)
        screen.pause().stop()
        // The setup posts true and the pause and stop post false.
        assertEquals(listOf(true, false), moves)

        // back after a short while: no check
        screen.restart().resume()
        assertEquals(0, router.checkType)
        screen.pause().stop()

        // back after six minutes away: the automatic check is asked for
        lastCheckAgo(6 * 60 * 1000L)
        screen.restart().resume()
        assertEquals(1, router.checkType)
        // The check resets the timer to about now, under a minute ago.
        assertTrue(System.currentTimeMillis() - UpdateCheckTimer.getLastCheckTime() < 60_000)
        // Five moves: start, stop, short return, stop, long return.
        assertEquals(listOf(true, false, true, false, true), moves)
        BdEventBus.getDefault().unregister(this)
    }

    @Test
    fun eachStayInFrontIsReportedWithItsLength() {
        // Logged events build up across tests, so only those after this count are read.
        val before = UBCManager.getInstance().events.size
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        screen.restart()
        val events = UBCManager.getInstance().events.drop(before).map { it.content }
        val stays = events.filter { it.optString("type") == "background" }
        assertEquals(1, stays.size)
        // The single stay must carry a non-negative duration under ext.
        assertTrue(stays.single().getJSONObject("ext").getLong("duration") >= 0)
        // the run's first time in front, then a return
        assertEquals(listOf("cold_start", "hot_start"), events.map { it.optString("value") }.filter { it.endsWith("_start") })
    }

    @Test
    fun aReturnToTheFrontChecksForAnUpdateAndOffersANewerVersion() {
        val app = RuntimeEnvironment.getApplication()
        val updates = UpdateManager.getInstance(app)
        updates.checking = false // a check an earlier test left in flight is not this one's
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        fun comeBack() {
            screen.pause().stop()
            screen.restart().resume()
        }
        // the app's version is the current one: nothing is shown
        comeBack()
        // The check runs asynchronously; the looper is turned until it finishes before the test
        // looks for a prompt.
        turnMainLooperUntil { !updates.checking }
        assertNull(shadowOf(app).nextStartedActivity)

        // The server now offers version "1.1.0" with the changelog "Faster chats"; the finally
        // block withdraws the offer so later tests get none.
        UpdateEndpoints.get().release(2, "1.1.0", "Faster chats", false, 4096)
        try {
            comeBack()
            // an answer to an earlier check may land first: the prompt is waited for itself
            turnMainLooperUntil { shadowOf(app).peekNextStartedActivity() != null }
            // peekNextStartedActivity leaves the intent queued, and nextStartedActivity then takes
            // it to build the prompt, whose changelog view must show the offered text.
            val prompt = Robolectric.buildActivity(UpdateAlertActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            assertEquals("Faster chats", prompt.findViewById<TextView>(R.id.update_alert_changelog).text.toString())
        } finally {
            UpdateEndpoints.get().release(null, null, null, false, 0)
        }
    }
}

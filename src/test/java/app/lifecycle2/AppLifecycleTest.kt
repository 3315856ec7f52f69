package app.lifecycle2

import android.app.Activity
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.ubc.UBCManager
import event.AppForegroundEvent
import events.EventRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import update.UpdateCheckTimer

/** The app's lifecycle listeners, as the host's activity framework tells them of the app's moves. */
@RunWith(RobolectricTestRunner::class)
class AppLifecycleTest {
    private val router = EventRouter.getInstance(RuntimeEnvironment.getApplication())

    private fun lastCheckAgo(ms: Long) = UpdateCheckTimer::class.java.getDeclaredField("lastCheckTime").run {
        isAccessible = true
        setLong(UpdateCheckTimer, System.currentTimeMillis() - ms)
    }

    @Test
    fun theAppsMovesArePostedAndALongAbsenceAsksForAnUpdate() {
        val moves = mutableListOf<Boolean>()
        BdEventBus.getDefault().register(this, AppForegroundEvent::class.java) { moves += it.foreground }
        router.release()

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // a fresh start is no return: the main page asks for its own check
        assertEquals(0, router.checkType)
        screen.pause().stop()
        assertEquals(listOf(true, false), moves)

        // back after a short while: no check
        screen.restart().resume()
        assertEquals(0, router.checkType)
        screen.pause().stop()

        // back after six minutes away: the automatic check is asked for
        lastCheckAgo(6 * 60 * 1000L)
        screen.restart().resume()
        assertEquals(1, router.checkType)
        assertTrue(System.currentTimeMillis() - UpdateCheckTimer.getLastCheckTime() < 60_000)
        assertEquals(listOf(true, false, true, false, true), moves)
        BdEventBus.getDefault().unregister(this)
    }

    @Test
    fun eachStayInFrontIsReportedWithItsLength() {
        val before = UBCManager.getInstance().events.size
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        screen.restart()
        val events = UBCManager.getInstance().events.drop(before).map { it.content }
        val stays = events.filter { it.optString("type") == "background" }
        assertEquals(1, stays.size)
        assertTrue(stays.single().getJSONObject("ext").getLong("duration") >= 0)
        // the run's first time in front, then a return
        assertEquals(listOf("cold_start", "hot_start"), events.map { it.optString("value") }.filter { it.endsWith("_start") })
    }
}

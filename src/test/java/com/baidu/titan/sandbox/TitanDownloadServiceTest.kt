/*
 * Exercises TitanDownloadService.startServiceIfDue, which starts the service only when
 * TrackingConfig's switch is on and enough time has passed since the run time KeepScreenOnTask
 * records. age() shifts that stored time back, so elapsed time can be simulated without waiting.
 * Once started, the service does its work off the test thread and stops itself with the start id
 * it was given.
 */
package com.baidu.titan.sandbox

import android.app.Application
import android.content.Intent
import config.TrackingConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import patch.KeepScreenOnTask

@RunWith(RobolectricTestRunner::class)
class TitanDownloadServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun switchOff() = TrackingConfig.setEnabled(false)

    /** Moves the recorded last run [ms] into the past, as if that long had gone by. */
    private fun age(ms: Long) = KeepScreenOnTask.getInstance().run {
        // The task loads before the change and saves after it, so the next startServiceIfDue reads
        // the shifted time from storage.
        load()
        lastRunTime -= ms
        save()
    }

    @Test
    fun aDueStartWithTheSwitchOnRunsTheDownloadAndTheServiceStopsItself() {
        TrackingConfig.setEnabled(true)
        TitanDownloadService.startServiceIfDue(app)
        // the first call only records when it ran
        assertNull(shadowOf(app).nextStartedService)
        // A second call right away is not due either.
        TitanDownloadService.startServiceIfDue(app)
        assertNull(shadowOf(app).nextStartedService)

        // Moving the last run 1500 ms into the past makes the next call due.
        age(1500)
        TitanDownloadService.startServiceIfDue(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(TitanDownloadService::class.java.name, started.component!!.className)

        val service = Robolectric.buildService(TitanDownloadService::class.java, started).create().get()
        // Start id 7 is passed so that the stopSelfId check below proves the service stops with
        // the id of this start.
        service.onStartCommand(started, 0, 7)
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s in 5 ms sleeps, because the service finishes on another thread
        // rather than through the main looper.
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(7, shadowOf(service).stopSelfId)
    }

    @Test
    fun withTheSwitchOffNothingStarts() {
        TitanDownloadService.startServiceIfDue(app)
        age(1500)
        // Even with the run time aged, a disabled switch starts nothing.
        TitanDownloadService.startServiceIfDue(app)
        assertNull(shadowOf(app).nextStartedService)
    }
}

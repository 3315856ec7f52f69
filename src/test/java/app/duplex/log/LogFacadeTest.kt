/*
 * Logs one debug line through the logger that LogFacade hands out, then checks that Robolectric's
 * ShadowLog recorded it under its tag with its message.
 */
package app.duplex.log

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogFacadeTest {
    @Test
    fun debugLineReachesTheInstalledSink() {
        LogFacade.getLogger().d("T", "m")
        assertTrue(ShadowLog.getLogsForTag("T").any { it.msg == "m" })
    }
}

/*
 * Checks that DuplexPerformanceTracker writes one performance record, tagged duplex, for a flow
 * that ends with the sn it started with. Records are counted in the shared UBCManager log from the
 * size taken first, so events from other tests are ignored.
 */
package app.chat2

import com.baidu.newapp.base.ioc.IPerformanceUbc
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.chat.landing.panel.service.data.TTSType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DuplexPerformanceTrackerTest {
    private fun records() = UBCManager.getInstance().events.filter { it.id == IPerformanceUbc.PERFORMANCE_EVENT_ID }

    @Test
    fun oneRecordPerMatchingAnswerAndNoneForAnotherSn() {
        val before = records().size
        val tracker = DuplexPerformanceTracker()
        tracker.startFlow("s1")
        tracker.endFlow("s1", TTSType.NEWAPP)
        // A second end for the same sn adds nothing.
        tracker.endFlow("s1", TTSType.NEWAPP)
        tracker.startFlow("s1")
        // Only one record is expected, and it carries newapp, so this restarted flow, cut across
        // by an end for s2, records nothing.
        tracker.endFlow("s2", TTSType.BDTTS)
        tracker.endFlow("s1", TTSType.BDTTS)
        val added = records().drop(before)
        assertEquals(1, added.size)
        val content = added[0].content
        assertEquals("duplex", content.getString("from"))
        assertTrue(content.getString("value").toLong() >= 0)
        assertEquals("s1", content.getJSONObject("ext").getString("sn"))
        assertEquals("newapp", content.getJSONObject("ext").getString("tts_type"))
    }
}

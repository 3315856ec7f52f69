/*
 * Checks that IxviVo's getters return a stored override when one is set and the matching
 * AsrSettings value otherwise. A value that was never overridden, such as the pid, keeps its
 * default, and setting an empty string drops the override back to the default.
 */
package ixvivo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vse.AsrSettings

@RunWith(RobolectricTestRunner::class)
class IxviVoTest {

    @Test
    fun storedOverridesWinAndAnEmptyOneFallsBackToTheSpeechSettings() {
        val defaults = AsrSettings.getInstance()
        assertEquals(defaults.getAppKey(), IxviVo.getAppKey())
        assertEquals(defaults.getDuplexPid(), IxviVo.getDuplexPid())

        IxviVo.setAppKey("k")
        IxviVo.setDuplexPid("9001")
        IxviVo.setEventUrl("http://127.0.0.1/event")
        assertEquals("k", IxviVo.getAppKey())
        assertEquals("9001", IxviVo.getDuplexPid())
        assertEquals("http://127.0.0.1/event", IxviVo.getEventUrl())
        assertEquals(defaults.getPid(), IxviVo.getPid())

        // An empty string is not kept as a key: the getter falls back to the speech settings
        // again.
        IxviVo.setAppKey("")
        assertEquals(defaults.getAppKey(), IxviVo.getAppKey())
    }
}

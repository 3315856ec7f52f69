/*
 * Checks DuplexConfig.isDuplexEnabled, which reads the debug and close flags from AppPreferences
 * and may keep its answer in the private field cachedDuplexMode. forgetTheKeptAnswer runs before
 * and after each test. It clears that field by reflection and resets both flags, since a kept
 * answer would otherwise decide every later call.
 */
package app.tts.panel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences

/** The full-duplex switch: the debug setting wins over the server's, and the first answer is kept. */
@RunWith(RobolectricTestRunner::class)
class DuplexConfigTest {
    @Before
    @After
    fun forgetTheKeptAnswer() {
        DuplexConfig::class.java.getDeclaredField("cachedDuplexMode").apply { isAccessible = true }.set(DuplexConfig, null)
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_config_debug", false)
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_mode_close", false)
    }

    @Test
    fun theDebugSettingTurnsItOffAndTheAnswerIsKept() {
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_config_debug", true)
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_mode_close", true)
        assertFalse(DuplexConfig.isDuplexEnabled())
        // The plain call keeps its answer in the cache, as 0 for off.
        assertEquals(0, DuplexConfig.cachedDuplexMode())

        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_mode_close", false)
        // Even with the close flag cleared and true passed, the kept off answer is what comes
        // back.
        assertFalse(DuplexConfig.isDuplexEnabled(true))
    }

    @Test
    fun withoutADebugSettingOrAServerSwitchItIsOnAndAnAskedAnswerIsNotKept() {
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_config_debug", false)
        // With the debug flag off the switch reads on, and a call given true does not store its
        // answer.
        assertTrue(DuplexConfig.isDuplexEnabled(true))
        // not kept: the debug setting still decides the next answer
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_config_debug", true)
        AppPreferences.getSharedPrefs().putBoolean("sp_duplex_mode_close", true)
        assertFalse(DuplexConfig.isDuplexEnabled())
    }
}

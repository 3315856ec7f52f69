/*
 * Checks that MiteRex.getInstance() always returns the same object. It also checks that values put
 * into it land in the app's private thor_config SharedPreferences, where both the plain Android
 * API and the store's own getter read them back.
 */
package app.miterex

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MiteRexTest {
    @Test
    fun thePrivacyMonitorStoreKeepsItsValuesInThorConfig() {
        val store = MiteRex.getInstance()
        assertSame(store, MiteRex.getInstance())
        store.putString("switch", "on")
        store.putInt("version", 3)

        // Reading through the Android API rather than through the store shows where the values are
        // actually kept.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("thor_config", Context.MODE_PRIVATE)
        assertEquals("on", prefs.getString("switch", null))
        assertEquals(3, prefs.getInt("version", 0))
        assertEquals("on", store.getString("switch", null))
    }
}

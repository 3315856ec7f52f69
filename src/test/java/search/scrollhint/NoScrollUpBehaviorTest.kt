/*
 * Checks that days already stored under the behaviour's preference key count toward its limit:
 * three stored days stay under it, a fourth pushes it over, and clearing the records brings it
 * back under.
 */
package search.scrollhint

import home.discovery.DiscoveryPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoScrollUpBehaviorTest {

    private val key = "key_no_scroll_up_behavior_date_set"

    @Test
    fun daysKeptInTheDiscoveryPrefsCountTowardsTheLimit() {
        val behavior = NoScrollUpBehavior.instance
        DiscoveryPrefs.getInstance().putStringSet(key, setOf("2024-01-01", "2024-01-02", "2024-01-03"))
        assertFalse(behavior.isOverLimit())

        behavior.recordToday()
        // The second call on the same day adds no entry, since the stored set is expected to hold
        // four days afterwards.
        behavior.recordToday()
        assertTrue(behavior.isOverLimit())
        assertEquals(4, DiscoveryPrefs.getInstance().getStringSet(key, null)!!.size)

        behavior.clearRecords()
        assertFalse(behavior.isOverLimit())
    }
}

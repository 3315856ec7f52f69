/*
 * Stores distinct day strings in DiscoveryPrefs, adds today's when the shared instance is created,
 * and reports when more than three are stored.
 */
package search.scrollhint

import home.discovery.DiscoveryPrefs
import java.text.SimpleDateFormat
import java.util.Locale

class NoScrollUpBehavior {

    companion object {

        // Creating the shared instance records the current day.
        @JvmField
        val instance = NoScrollUpBehavior().apply { recordToday() }
    }

    fun recordToday() {
        val curDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
        // A second call on the same day writes back an unchanged set.
        val set = getDateSet().apply { this.add(curDate) }
        DiscoveryPrefs.getInstance().putStringSet("key_no_scroll_up_behavior_date_set", set)
    }

    fun clearRecords() {
        DiscoveryPrefs.getInstance().putStringSet("key_no_scroll_up_behavior_date_set", setOf())
    }

    fun getDateSet(): MutableSet<String> {
        // A copy: the stored set itself must not be changed.
        val stringSet = DiscoveryPrefs.getInstance().getStringSet("key_no_scroll_up_behavior_date_set", mutableSetOf())
        return stringSet?.toMutableSet() ?: mutableSetOf()
    }

    /**
     * Three recorded days give size 3 and false; a fourth day gives 4 and true.
     */
    fun isOverLimit(): Boolean = getDateSet().size > 3
}

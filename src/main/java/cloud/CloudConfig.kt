/*
 * One eagerly created instance holds the switches; @Volatile lets a write on one thread be seen by
 * reads on others.
 */
package cloud

/**
 * The app's cloud switches that the share flow reads. The host's config update (not here) would set
 * them; until then each keeps its default.
 */
class CloudConfig private constructor() {
    /** Whether a share earns the share coin task's reward (off by default). */
    @Volatile
    var coinEnable: Boolean = false

    companion object {
        private val instance = CloudConfig()

        @JvmStatic
        fun getInstance(): CloudConfig = instance
    }
}

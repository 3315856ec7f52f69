/*
 * Stand-in for the host's analytics SDK: keeps the state the app sets (nothing is sent).
 */
package analytics

class AnalyticsManager private constructor() {
    var state: String? = null
        private set

    fun setState(state: String) {
        this.state = state
    }

    companion object {
        private val INSTANCE = AnalyticsManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

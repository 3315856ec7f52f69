/*
 * Stand-in for the push SDK's manager (its classes stand under package push in this source, beside
 * push.task): no push service runs here. init() starts push for the signed-in user, which here only
 * records that it was started.
 */
package push

class PushManager private constructor() {
    @Volatile
    var isStarted = false
        private set

    fun init() {
        isStarted = true
    }

    companion object {
        private val INSTANCE = PushManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

/*
 * One shared instance holds a single @Volatile flag, so isUnlocked reads the flag's current value
 * from any thread.
 */
package unlock

/**
 * Whether more characters of today's feed were unlocked.
 */
class UnlockManager private constructor() {
    @Volatile
    private var unlocked = false

    fun isUnlocked(): Boolean = unlocked

    companion object {
        private val INSTANCE = UnlockManager()

        @JvmStatic
        fun getInstance(): UnlockManager = INSTANCE
    }
}

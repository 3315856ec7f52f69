/*
 * Passes one title to the next hybrid page through the process-wide instance in Provider.
 */
package config

/**
 * A title kept for the next hybrid page before its container exists; the page takes it once
 * ([getTitle]) and shows it.
 */
class PendingTitleStore {
    private var pending: String? = null

    fun setTitle(title: String?) {
        pending = title
    }

    /**
     * Returns the title and clears it, so a second read gives null.
     */
    fun getTitle(): String? = pending.also { pending = null }

    object Provider {
        private val store = PendingTitleStore()

        @JvmStatic
        fun get(): PendingTitleStore = store
    }
}

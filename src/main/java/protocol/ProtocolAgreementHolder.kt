/*
 * Stores the agreement flag under the key "agreed" in the protocol KvStore and holds at most one
 * pending action. whenAgreed runs the action at once when the user has agreed; otherwise it stores
 * the action, replacing any earlier one. notifyAgreed saves the flag, then runs and clears the
 * pending action.
 */
package protocol

import kvstore.KvStoreProvider

/**
 * Keeps whether the user agreed to the privacy protocol, across launches.
 */
class ProtocolAgreementHolder private constructor() {
    private val store by lazy { KvStoreProvider.get("protocol") }

    fun isAgreed(): Boolean = store.getBoolean(KEY_AGREED, false)

    /** What waits for the agreement (the start-up steps the app may take only after it). */
    @Volatile
    private var onAgreed: (() -> Unit)? = null

    fun notifyAgreed() {
        store.putBoolean(KEY_AGREED, true)
        // The field is cleared before the action is invoked, so the action runs once even if
        // notifyAgreed is called again.
        onAgreed?.also { onAgreed = null }?.invoke()
    }

    /** Runs [action] now when the user has agreed, else once the user agrees. */
    fun whenAgreed(action: () -> Unit) {
        if (isAgreed()) action() else onAgreed = action
    }

    companion object {
        private const val KEY_AGREED = "agreed"
        private val INSTANCE = ProtocolAgreementHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

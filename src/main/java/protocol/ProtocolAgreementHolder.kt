package protocol

import kvstore.KvStoreProvider

/**
 * Keeps whether the user agreed to the privacy protocol, across launches.
 */
class ProtocolAgreementHolder private constructor() {
    private val store by lazy { KvStoreProvider.get("protocol") }

    fun isAgreed(): Boolean = store.getBoolean(KEY_AGREED, false)

    fun notifyAgreed() = store.putBoolean(KEY_AGREED, true)

    companion object {
        private const val KEY_AGREED = "agreed"
        private val INSTANCE = ProtocolAgreementHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

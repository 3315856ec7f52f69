/*
 * Stand-in for the client-update SDK's network switch (not served): whether the SDK may use the
 * network for its checks and downloads; off until the app turns it on.
 */
package network

import android.content.Context

class NetworkChecker private constructor() {
    @Volatile
    var enabled = false
        private set

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    companion object {
        private val instance = NetworkChecker()

        @JvmStatic
        fun getInstance(context: Context): NetworkChecker = instance
    }
}

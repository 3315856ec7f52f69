/*
 * Wraps a tab id for the main page; toBundle stores it under "current_tab", and instances come
 * only from of().
 */
package routeargs

import android.os.Bundle

/**
 * Route arguments that open the main page on a home tab.
 */
class TabArgs private constructor(val tabId: String) {

    fun toBundle(): Bundle = Bundle().apply { putString("current_tab", tabId) }

    companion object {
        @JvmStatic
        fun of(tabId: String) = TabArgs(tabId)
    }
}

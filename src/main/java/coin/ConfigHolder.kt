/*
 * One eagerly created instance; getLoadingPage always returns null and ignores its context.
 */
package coin

import android.content.Context
import loading.LoadingPage

/**
 * Settings of the coin task page. The app sets no loading page of its own for it, so the page
 * uses the default one.
 */
class ConfigHolder private constructor() {

    fun getLoadingPage(context: Context): LoadingPage? = null

    companion object {
        private val INSTANCE = ConfigHolder()

        @JvmStatic
        fun getInstance(): ConfigHolder = INSTANCE
    }
}

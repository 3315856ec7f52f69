/*
 * Starts the given intent from the given context as it is, adding no flags and no checks.
 */
package router

import android.content.Context
import android.content.Intent

/**
 * Routes an intent to the screen it names.
 */
object IntentRouter {
    @JvmStatic
    fun route(context: Context, intent: Intent) {
        context.startActivity(intent)
    }
}

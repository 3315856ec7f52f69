/*
 * Implements PageLauncher purely by delegation: launch and navigate go to ActionDispatcher, while
 * listener registration and removal go to the shared ListenerRegistry instance, keyed by string.
 */
package scheme

import android.app.Activity
import android.content.Context
import android.os.Bundle
import actions.ActionDispatcher
import app.home.actions.ListenerRegistry
import services.PageLauncher

class SchemeRouterBridge : PageLauncher {
    override fun launch(activity: Activity, bundle: Bundle?, extras: Pair<*, *>?) {
        ActionDispatcher.launch(activity, bundle, extras)
    }

    override fun navigate(context: Context, params: Bundle) {
        ActionDispatcher.navigate(context, params)
    }

    override fun addListener(key: String, listener: (Any?) -> Unit) {
        ListenerRegistry.instance.addListener(key, listener)
    }

    override fun removeListener(key: String) {
        ListenerRegistry.instance.removeListener(key)
    }
}

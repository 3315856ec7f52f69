/*
 * Gives every component of a page the same context and lifecycle, plus one signal registry created
 * with the context object and never replaced.
 */
package component

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.signal.SignalRegistry

/**
 * What every component of a page shares: the Android context, the host's lifecycle and the page's
 * signals (registered by the page's presenter, found by class).
 */
open class ComponentContext(val context: Context, val lifecycle: Lifecycle) {
    val pipeline = SignalRegistry()
}

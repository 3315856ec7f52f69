/*
 * Maps host lifecycle events onto four abstract callbacks, so an implementer writes only those and
 * registers itself as an observer.
 */
package discoverguide

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The screen lifecycle events the discover guide follows; added to the host screen's lifecycle.
 */
interface DiscoverGuideLifecycle : LifecycleEventObserver {
    fun onCreate()

    fun onResume()

    fun onPause()

    fun onDestroy()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_START, ON_STOP and ON_ANY are ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> Unit
        }
    }
}

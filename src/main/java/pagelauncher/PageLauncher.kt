/*
 * Built once with the application, it registers itself for every activity's lifecycle and never
 * unregisters. Only onActivityCreated acts, calling the listeners for each new MainActivity; open
 * and reLogin just start MainActivity.
 */
package pagelauncher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.baidu.xiaoyan.home.MainActivity
import java.util.concurrent.ConcurrentHashMap

/**
 * Opens the main page and tells the listeners registered under a tag when a main page Activity is
 * created. The main page does not report its creation itself: the launcher watches the app's
 * activity lifecycle for it.
 */
class PageLauncher internal constructor(application: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Concurrent, so tags may be added or removed on any thread during a callback; there is one
     * listener per tag, and reusing a tag replaces the listener.
     */
    private val createListeners = ConcurrentHashMap<String, (Activity) -> Unit>()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    /** Starts the main page from [context] with [extras]. */
    fun open(context: Context, extras: Bundle) {
        val intent = Intent(context, MainActivity::class.java).putExtras(extras)
        // Starting an activity from a non-Activity context requires this flag on Android.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Starts the main page afresh after a new sign-in, in a new task, with [params]. */
    fun reLogin(context: Context, params: Bundle) {
        // CLEAR_TASK together with NEW_TASK finishes every activity in the target task first, so
        // back cannot return to pages from before the sign-in.
        val intent = Intent(context, MainActivity::class.java).putExtras(params)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /** Calls [listener] with each main page Activity created from now on, until [tag] is unregistered. */
    fun register(tag: String, listener: (Activity) -> Unit) {
        createListeners[tag] = listener
    }

    fun unregister(tag: String) {
        createListeners.remove(tag)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is MainActivity) {
            // A copy is iterated, so listeners that register or unregister while being called do
            // not affect this pass.
            createListeners.values.toList().forEach { it(activity) }
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

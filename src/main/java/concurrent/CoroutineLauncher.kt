/*
 * Holds one main-thread scope for the whole process and launches fire-and-forget jobs on it.
 */
package concurrent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Starts app-wide work that belongs to no screen, on the main thread.
 */
object CoroutineLauncher {
    /**
     * MainScope has a supervisor job, so one failing job does not cancel the others; nothing here
     * ever cancels the scope.
     */
    private val scope = MainScope()

    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, block = block)
}

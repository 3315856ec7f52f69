/*
 * Launches blocks on the main or IO dispatcher in one scope for the whole process, which nothing
 * here cancels.
 */
package executor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs blocks of work on the main thread or on the IO threads, outside any screen's lifetime.
 */
object CoroutineLauncher {
    /**
     * SupervisorJob, so one failing block does not cancel the scope's other blocks.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /** Runs [block] on the main thread. */
    fun launch(block: () -> Unit) {
        runOnMain(block)
    }

    fun runOnMain(block: () -> Unit) {
        scope.launch(Dispatchers.Main) { block() }
    }

    fun runOnIo(block: () -> Unit) {
        scope.launch(Dispatchers.IO) { block() }
    }
}

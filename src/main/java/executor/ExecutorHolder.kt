/*
 * Hands out the executor for image-pipeline subscribers.
 */
package executor

import com.facebook.common.executors.UiThreadImmediateExecutorService
import java.util.concurrent.Executor

/**
 * The executors that image-pipeline subscribers are handed: results that touch views are delivered
 * on the main thread.
 */
object ExecutorHolder {
    @JvmStatic
    fun getExecutor(): Executor = UiThreadImmediateExecutorService.getInstance()

    /**
     * Both getters return the same executor. It runs a task at once when called on the main thread
     * and otherwise posts it there.
     */
    @JvmStatic
    fun getUiExecutor(): Executor = UiThreadImmediateExecutorService.getInstance()
}

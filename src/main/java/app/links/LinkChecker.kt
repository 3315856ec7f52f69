/*
 * Turns a one-shot download outcome into a TaskResult that resumes a suspended coroutine, and
 * holds runnables that show toasts. A failed outcome also schedules a retry toast on the main
 * thread.
 */
package app.links

import com.baidu.android.util.concurrent.UiThreadUtils
import download.DownloadCallback
import kotlinx.coroutines.CancellableContinuation
import runtime.AppContextHolder
import tasks.TaskResult
import tasks.TaskResults
import toast.ToastUtils

object LinkChecker {

    /**
     * Holds the pending TaskResult and the suspended caller's continuation. onResult wraps that
     * result and hands it back through the continuation.
     */
    class LinkCheckCallback(private var result: TaskResult, private var continuation: CancellableContinuation<TaskResult>) :
        DownloadCallback {

        object ShowRetryRunnable : Runnable {
            override fun run() {
                ToastUtils.show(AppContextHolder.application, R.string.y0, true)
            }
        }

        override fun onResult(ok: Boolean) {
            val taskResult: TaskResult = if (ok) {
                TaskResults.success(result)
            } else {
                // Posted on the main handler with a 100 ms delay, so onResult itself does not have
                // to run on the UI thread.
                UiThreadUtils.getMainHandler().postDelayed(ShowRetryRunnable, 100)
                TaskResults.withCode(TaskResults.cancel(result), 0x30)
            }
            // A cancelled or already resumed continuation is skipped, so a late or repeated
            // onResult leaves the caller untouched.
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(taskResult))
            }
        }
    }

    object ShowErrorRunnable : Runnable {
        override fun run() {
            ToastUtils.show(AppContextHolder.application, R.string.y3, true)
        }
    }

    object ShowTipRunnable : Runnable {
        override fun run() {
            ToastUtils.show(AppContextHolder.application, R.string.y0, true)
        }
    }
}

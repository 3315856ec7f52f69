/*
 * Stand-in for the host framework's launch scheduler (com.baidu.searchbox.launch): runs each scheduled task
 * once the main thread is idle.
 */
package com.baidu.searchbox.launch

import android.os.Looper

object LaunchTaskScheduler {
    @JvmStatic
    fun schedule(task: LaunchTask) {
        Looper.getMainLooper().queue.addIdleHandler {
            task.execute()
            false
        }
    }
}

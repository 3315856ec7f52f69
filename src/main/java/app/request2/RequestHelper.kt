/*
 * Each call wraps its arguments and callbacks in a task and posts it through MainThreadPoster,
 * returning without waiting. Note that the task constructors take pageSize before pageIndex.
 */
package app.request2

import threading.MainThreadPoster

object RequestHelper {
    fun fetchFirst(pageIndex: Int, pageSize: Int, successCB: (Any?, Any?) -> Unit, failureCB: ((Any?) -> Unit)?) {
        MainThreadPoster.post(FetchFirstTask(pageSize, pageIndex, failureCB, successCB))
    }

    fun fetchSecond(pageIndex: Int, pageSize: Int, successCB: (Any?, Any?) -> Unit, failureCB: ((Any?) -> Unit)?) {
        MainThreadPoster.post(FetchSecondTask(pageSize, pageIndex, failureCB, successCB))
    }

    /**
     * Both engineTag and failureCB may be null.
     */
    fun fetchWithEngine(mid: String, engineVersion: String, engineTag: String?, engineType: Int, successCB: (Any?) -> Unit, failureCB: ((Any?) -> Unit)?) {
        MainThreadPoster.post(FetchWithEngineTask(mid, engineVersion, engineType, engineTag, failureCB, successCB))
    }
}

/*
 * Completes a suspended status update. Status 2 posts a toast through the role info view and
 * resumes the coroutine with StatusReady, and any other status resumes it with StatusIdle. In both
 * cases the collection status is reported before the coroutine resumes, with status 2 mapped to 1
 * and every other status to 0.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.discover.ubc.DiscoverUbcReporter
import roleinfo.listeners.StatusChange
import roleinfo.listeners.StatusChange.StatusIdle
import roleinfo.listeners.StatusChange.StatusReady
import app.image.ToastUtils

class UpdateStatusLambda : Function0<Unit> {
    private var status: Int

    private var component: RoleInfoComponent
    private var continuation: CancellableContinuation<StatusChange>

    constructor(
        status: Int,
        component: RoleInfoComponent,
        continuation: CancellableContinuation<StatusChange>,
    ) {
        this.status = status
        this.component = component
        this.continuation = continuation
    }

    override fun invoke() {
        val result =
             if (this.status == 2) {
                // The toast is only queued on the view, so it may appear after the coroutine has
                // already resumed.
                component.roleInfoView.post(ShowToastRunnable(component))
                StatusReady
            } else {
                StatusIdle
            }
        // Example: status 2 reports 1 and yields StatusReady, while status 0 reports 0 and yields
        // StatusIdle.
        DiscoverUbcReporter.reportCollectionStatus(if (this.status == 2) 1 else 0)
        // A continuation resumed twice throws, so invoke must run at most once for each
        // continuation.
        continuation.resume(result)
    }

    class ShowToastRunnable(private val component: RoleInfoComponent) : Runnable {
        override fun run() {
            ToastUtils.showToast(component.componentContext.context, 2132215129, true)
        }
    }
}

/*
 * Finishes a suspended action once an ErrorInfo result arrives. It posts a toast through the role
 * info view, then resumes the waiting coroutine with the component's intent for the stored status.
 * Status 2 selects the error toast, and any other status selects the success toast. The ErrorInfo
 * argument itself is never inspected, so the outcome depends only on the status passed in at
 * construction.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import app.assistant.ErrorInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.image.ToastUtils

class HandleResultLambda : Function1<ErrorInfo, Unit> {
    private var status: Int

    private var component: RoleInfoComponent
    private var continuation: CancellableContinuation<Any?>

    constructor(
        status: Int,
        component: RoleInfoComponent,
        continuation: CancellableContinuation<Any?>,
    ) {
        this.status = status
        this.component = component
        this.continuation = continuation
    }

    override fun invoke(p1: ErrorInfo) {
        handleResult(p1)
    }

    fun handleResult(it: ErrorInfo) {
        if (status == 2) {
            // Toasts are posted through the view instead of being shown directly, so they run
            // later on the view's handler thread.
            component.roleInfoView.post(ShowErrorToastRunnable(component))
        } else {
            component.roleInfoView.post(ShowSuccessToastRunnable(component))
        }
        // Resumes right after posting, without waiting for the toast. Resuming the same
        // continuation a second time throws, so this lambda must be invoked at most once.
        continuation.resume(component.intentForAction(status))
    }

    class ShowErrorToastRunnable(private val component: RoleInfoComponent) : Runnable {
        override fun run() {
            ToastUtils.showToast(component.componentContext.context, 2132214018, true)
        }
    }

    class ShowSuccessToastRunnable(private val component: RoleInfoComponent) : Runnable {
        override fun run() {
            ToastUtils.showToast(component.componentContext.context, 2132214695, true)
        }
    }
}

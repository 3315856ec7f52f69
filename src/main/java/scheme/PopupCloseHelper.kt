/*
 * Implements PermissionChecker by treating the main process as granted, and sends close requests
 * to MainProcessChecker.showClose with the callback wrapped in CloseCallbackAdapter.
 */
package scheme

import android.app.Activity
import popup.MainProcessChecker
import services.PermissionChecker

class PopupCloseHelper : PermissionChecker {
    override fun isGranted(): Boolean = MainProcessChecker.isMainProcess()
    override fun requestClose(activity: Activity?, onCloseCallBack: () -> Unit) {
        MainProcessChecker.showClose(activity, CloseCallbackAdapter(onCloseCallBack))
    }

    // Invoked by CloseCallbackAdapter once the popup is closed.
    companion object {
        /**
         * Delegates to invokeCallback, which calls the lambda directly.
         */
        fun runCallback(callback: () -> Unit) = invokeCallback(callback)
        internal fun invokeCallback(onCloseCallBack: () -> Unit) = onCloseCallBack.invoke()
    }
}

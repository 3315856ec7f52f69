/*
 * Reports a failed share request: passes empty results to the caller, then shows a failure toast
 * on the activity.
 */
package app.account

import android.app.Activity
import app.image.ToastUtils
import app.assistant.ErrorInfo
import sharemodel.ShareResult

/**
 * 分享异常回调，负责在请求失败时提示用户并回传空结果。
 */
class ShareErrorCallback(
    private val callback: ((ShareResult?, String?) -> Unit)?,
    private val activity: Activity
) : (ErrorInfo) -> Unit {
    override fun invoke(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    fun onError(errorInfo: ErrorInfo) {
        // Both values being null marks a failure for the caller.
        callback?.invoke(null, null)
        ToastUtils.showToast(activity, "创建分享失败", true)
    }
}

/*
 * Reacts to a failed image selection by hiding the activity's loading indicator and showing an
 * error toast.
 */
package com.baidu.newapp.publisher.selectimage

import app.image.ToastUtils
import errors.ErrorInfo

/**
 * 错误处理器
 */
class SelectImageErrorHandler(
    private val activity: H5SelectImageActivity
) : (ErrorInfo) -> Unit {
    override fun invoke(errorInfo: ErrorInfo) {
        activity.hideLoading()
        ToastUtils.showError(activity)
    }
}

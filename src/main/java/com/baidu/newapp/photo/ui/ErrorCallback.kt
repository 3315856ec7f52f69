/*
 * Handles a failed request on the photo edit screen. It reports an edit failure with the
 * activity's subject (null when there is no config) and disables flash and crop. It then picks one
 * of two toasts based on connectivity.
 */
package com.baidu.newapp.photo.ui

import com.baidu.android.util.connect.NetWorkUtils
import tracker.PhotoEditTracker
import appcontext.AppContextHolder
import app.image.ToastUtils
import app.api.ApiEmptyResult as ErrorInfo

/**
 * 错误回调
 */
class ErrorCallback(private val activity: PhotoEditActivity) : Function1<ErrorInfo, Unit> {
    override fun invoke(errorInfo: ErrorInfo) {
        PhotoEditTracker.reportEditFailure(null, activity.config?.subject)
        activity.setPhotoFlashEnabled(false)
        activity.setPhotoCropEnabled(false)
        // Connectivity is checked at failure time, so the offline case gets its own message.
        if (!NetWorkUtils.isConnected(AppContextHolder.getAppContext())) {
            ToastUtils.showToast(AppContextHolder.getAppContext(), 2132215256)
        } else {
            ToastUtils.showToast(AppContextHolder.getAppContext(), 2132214887)
        }
    }
}

/*
 * Handles a recognition result for the photo edit screen, and always turns flash off first. Only a
 * status of 1 with a matching question item moves the activity into its result state. Every other
 * outcome shows a toast, disables crop and reports an edit failure with the current subject.
 */
package com.baidu.newapp.photo.ui

import tracker.PhotoEditTracker
import appcontext.AppContextHolder
import identify.IdentifyResult
import editflow.PhotoEditFlow
import app.image.ToastUtils

/**
 * 识别结果回调
 */
class IdentifyResultCallback(private val activity: PhotoEditActivity) : Function1<IdentifyResult, Unit> {
    override fun invoke(identifyResult: IdentifyResult) {
        activity.setPhotoFlashEnabled(false)
        if (identifyResult.status == 1) {
            val identifyResultItems = identifyResult.items
            if (!identifyResultItems.isNullOrEmpty()) {
                // Picks the first item whose type is imagePrompt and whose detail text is
                // question. An item with a null detail never matches.
                val firstQuestionItem = identifyResultItems.firstOrNull { "imagePrompt" == it.type && "question" == it.detail?.text }
                if (firstQuestionItem != null) {
                    PhotoEditFlow.marsPhotoEditingStartFlowInPrompt()
                    // The whole result is kept on the edit state before applyResultState receives
                    // only the chosen item.
                    activity.editState.identifyResource = identifyResult
                    activity.applyResultState(firstQuestionItem)
                } else {
                    //没有找到题目
                    ToastUtils.showToast(AppContextHolder.getAppContext(), 2132214877)
                    activity.setPhotoCropEnabled(false)
                    PhotoEditTracker.reportEditFailure(null, activity.config?.subject)
                }
            } else {
                // Null or empty items reuse the toast shown when no question item matches.
                ToastUtils.showToast(AppContextHolder.getAppContext(), 2132214877)
                activity.setPhotoCropEnabled(false)
                PhotoEditTracker.reportEditFailure(null, activity.config?.subject)
            }
        } else {
            // Any status other than 1 gets a separate toast resource.
            ToastUtils.showToast(AppContextHolder.getAppContext(), 2132214878)
            activity.setPhotoCropEnabled(false)
            PhotoEditTracker.reportEditFailure(null, activity.config?.subject)
        }
    }
}

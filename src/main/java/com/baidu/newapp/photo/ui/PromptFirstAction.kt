/*
 * Reports a click on the prompt at index 0. The subject is null when the activity has no config.
 */
package com.baidu.newapp.photo.ui

import tracker.PhotoEditTracker

/**
 * 上报引导文案(索引 0)的点击
 */
class PromptFirstAction(private val activity: PhotoEditActivity) : Function0<Unit> {
    override fun invoke() {
        val promptText = PhotoEditTracker.getPromptText(0)
        PhotoEditTracker.reportPromptClick(promptText, activity.config?.subject)
    }
}

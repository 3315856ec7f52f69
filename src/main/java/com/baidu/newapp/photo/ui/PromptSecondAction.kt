/*
 * Reports a click on the prompt at index 1. The subject is null when the activity has no config.
 */
package com.baidu.newapp.photo.ui

import tracker.PhotoEditTracker

/**
 * 上报引导文案(索引 1)的点击
 */
class PromptSecondAction(private val activity: PhotoEditActivity) : Function0<Unit> {
    override fun invoke() {
        val promptText = PhotoEditTracker.getPromptText(1)
        PhotoEditTracker.reportPromptClick(promptText, activity.config?.subject)
    }
}

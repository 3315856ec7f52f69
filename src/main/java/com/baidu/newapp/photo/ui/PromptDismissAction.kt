/*
 * Reports a prompt dismissal with the prompt text at index 1 and the activity's current subject.
 */
package com.baidu.newapp.photo.ui

import tracker.PhotoEditTracker

class PromptDismissAction(private val activity: PhotoEditActivity) : Function0<Unit> {
    override fun invoke() {
        val promptText = PhotoEditTracker.getPromptText(1)
        PhotoEditTracker.reportPromptDismiss(promptText, activity.config?.subject)
    }
}

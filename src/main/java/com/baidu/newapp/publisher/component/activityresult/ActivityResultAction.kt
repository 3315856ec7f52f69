/*
 * Wraps an activity result's request code, result code and optional intent as a store action.
 */
package com.baidu.newapp.publisher.component.activityresult

import android.content.Intent

import com.baidu.searchbox.feed.detail.frame.Action

sealed class ActivityResultAction : Action {

    data class OnResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : ActivityResultAction()
}

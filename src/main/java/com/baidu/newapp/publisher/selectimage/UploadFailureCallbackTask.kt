/*
 * Runnable that looks up the callback stored under the activity's callbackTag and passes it the
 * failure JSON as a string, doing nothing if none is found.
 */
package com.baidu.newapp.publisher.selectimage

import bridge.AppLoggerProvider
import bridge.JsCallback
import org.json.JSONObject

/**
 * 上传失败回调任务
 */
class UploadFailureCallbackTask(
    private val activity: H5SelectImageActivity,
    private val jsonObj: JSONObject
) : Runnable {
    override fun run() {
        val callback = AppLoggerProvider.callbacks().get(activity.callbackTag)
        callback?.onResult(jsonObj.toString())
    }
}

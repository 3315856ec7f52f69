/*
 * Runnable that looks up the callback stored under the activity's callbackTag and passes it the
 * success JSON as a string, doing nothing if none is found.
 */
package com.baidu.newapp.publisher.selectimage

import bridge.AppLoggerProvider
import bridge.JsCallback
import org.json.JSONObject

/**
 * 上传成功回调任务
 */
class UploadSuccessCallbackTask(
    private val activity: H5SelectImageActivity,
    private val jsonObj: JSONObject
) : Runnable {
    override fun run() {
        val callback = AppLoggerProvider.callbacks().get(activity.callbackTag)
        callback?.onResult(jsonObj.toString())
    }
}

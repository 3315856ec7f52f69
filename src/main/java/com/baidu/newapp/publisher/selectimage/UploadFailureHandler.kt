/*
 * Builds the upload-failure payload from the local path (as a local URL), the image width and
 * height, and the error code and message. It logs at debug level and then hands callback delivery
 * to the UI thread.
 */
package com.baidu.newapp.publisher.selectimage

import album.model.AlbumImage
import bridge.FileUrlConverter
import app.api.ApiEmptyResult as ErrorInfo
import app.duplex.log.LogFacade
import org.json.JSONObject
import com.baidu.android.util.concurrent.UiThreadUtils

/**
 * 上传失败处理器
 */
class UploadFailureHandler(
    private val activity: H5SelectImageActivity,
    private val localPath: String,
    private val imageSize: AlbumImage
) : (ErrorInfo) -> Unit {
    override fun invoke(errorInfo: ErrorInfo) {
        val jsonObj = JSONObject()
        jsonObj.put("localUrl", FileUrlConverter.toLocalUrl(localPath))
        jsonObj.put("width", imageSize.width)
        jsonObj.put("height", imageSize.height)
        jsonObj.put("errorCode", errorInfo.errorCode)
        jsonObj.put("errorMsg", errorInfo.errorMsg)
        // If h5Ext cannot be parsed as JSON, the exception is swallowed and the payload is sent
        // without h5Ext.
        try {
            jsonObj.put("h5Ext", JSONObject(activity.h5Ext))
        } catch (e: Throwable) {
        }
        LogFacade.getLogger().d(activity.logTag, "uploadImage fail " + "localPath:" + localPath + ", errorCode:" + errorInfo.errorCode + ", errorMsg:" + errorInfo.errorMsg)
        // Delivery happens through UploadFailureCallbackTask on the UI thread, where the callback
        // lookup by callbackTag is done.
        UiThreadUtils.runOnUiThread(UploadFailureCallbackTask(activity, jsonObj))
    }
}

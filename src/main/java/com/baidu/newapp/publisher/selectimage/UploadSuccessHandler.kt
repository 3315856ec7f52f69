/*
 * Builds the upload-success payload from the local path (as a local URL), the image size, and the
 * result's id, url, status and ext. It logs at debug level and then posts delivery to the UI
 * thread.
 */
package com.baidu.newapp.publisher.selectimage

import album.model.AlbumImage
import bridge.FileUrlConverter
import app.duplex.log.LogFacade
import org.json.JSONObject
import com.baidu.android.util.concurrent.UiThreadUtils
import upload.PhotoSelectResult

/**
 * 上传成功处理器
 */
class UploadSuccessHandler(
    private val activity: H5SelectImageActivity,
    private val localPath: String,
    private val imageSize: AlbumImage
) : (PhotoSelectResult) -> Unit {
    override fun invoke(result: PhotoSelectResult) {
        val jsonObj = JSONObject()
        jsonObj.put("localUrl", FileUrlConverter.toLocalUrl(localPath))
        jsonObj.put("width", imageSize.width)
        jsonObj.put("height", imageSize.height)
        jsonObj.put("id", result.id)
        // org.json's put removes the key when the value is null, so a null url or ext is left out
        // of the payload rather than sent as null.
        jsonObj.put("url", result.url)
        jsonObj.put("status", result.status)
        // ext is stored as the raw string, not parsed into an object.
        jsonObj.put("ext", result.ext)
        try {
            // An unparseable h5Ext is swallowed, so the payload is sent without that key.
            jsonObj.put("h5Ext", JSONObject(activity.h5Ext))
        } catch (e: Throwable) {
        }
        LogFacade.getLogger().d(activity.logTag, "uploadImage success " + "localPath:" + localPath + ", url:" + result.url + ", status:" + result.status)
        // UploadSuccessCallbackTask performs the callback lookup and the call on the UI thread.
        UiThreadUtils.runOnUiThread(UploadSuccessCallbackTask(activity, jsonObj))
    }
}

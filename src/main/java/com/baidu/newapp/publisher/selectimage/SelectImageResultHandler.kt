/*
 * Turns a photo selection result into the next edit step for the activity. With status 1 it parses
 * the result's ext JSON and builds a PhotoEditConfig from the stored config, then launches either
 * portrait-cut edit or photo edit through the activity's editLauncher. Any other status starts
 * photo edit directly and reports album stats.
 */
package com.baidu.newapp.publisher.selectimage

import android.net.Uri
import com.baidu.newapp.config.PhotoEditConfig
import org.json.JSONObject
import photoedit.PhotoEditLauncher
import stats.AlbumStats
import upload.PhotoSelectResult

/**
 * 选择结果处理器
 */
class SelectImageResultHandler(
    private val activity: H5SelectImageActivity,
    private val photoConfig: PhotoEditConfig
) : (PhotoSelectResult) -> Unit {
    override fun invoke(result: PhotoSelectResult) {
        activity.hideLoading()
        // Loading is hidden before this check, so the indicator is cleared even when nothing else
        // runs.
        if(activity.isFinishing || activity.isDestroyed) {
            return
        }
        if(result.status == 1) {
            try {
                // A null ext returns without launching any edit.
                val ext = result.ext ?: return
                val config = photoConfig
                val caller = activity
                val extObj = JSONObject(ext)
                // optInt yields 0 when codeV2 is absent, which sends control to the photo-edit
                // branch.
                val codeV2 = extObj.optInt("codeV2")
                val contentV2 = extObj.optString("contentV2")
                // Extra is contentV2 only when codeV2 is 3. For example, codeV2 3 with contentV2
                // "x" gives extra "x", while codeV2 1 gives null.
                val builder = PhotoEditConfig.Builder().setUri(config.uri ?: Uri.EMPTY).setPosition(config.position).setTitle(config.title).setMaxCount(config.maxCount).setTimeLimit(config.timeLimit).setExtra(if(codeV2 == 3) contentV2 else null).setRequestCode(config.requestCode)
                // For any other codeV2, extra is forced to contentV2 and position to 3, with the
                // fallback callback.
                if(codeV2 != 1 && codeV2 != 3) {
                    PhotoEditLauncher.launchPhotoEdit(caller, caller.editLauncher, builder.setExtra(contentV2).setPosition(3).build(), SelectImageFallbackCallback(caller))
                } else {
                    PhotoEditLauncher.launchPortraitCutEdit(caller, caller.editLauncher, builder.build(), SelectImageEditCallback(caller))
                }
            } catch(e: Exception) {
            }
        } else {
            activity.startPhotoEdit(activity, photoConfig)
            AlbumStats.report()
        }
    }
}

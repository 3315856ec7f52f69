/*
 * Starts the picture picker activity, packing the page's count limit, crop, upload and size
 * settings and the callback tag into intent extras. The picker answers the page through that tag
 * rather than through an activity result.
 */
@file:JvmName("ImageSelect")

package imageselect

import android.content.Context
import android.content.Intent
import com.baidu.android.util.android.ActivityUtils

/**
 * Opens the publisher's picture picker (com.baidu.newapp.publisher.selectimage.H5SelectImageActivity,
 * named by its class) for a page's picture request: up to [countLimit] pictures, cut to [cutRatio] when
 * [needCut], uploaded for [appId] when [needUpload], each within [sizeLimit]; the picker answers the
 * page's JsCallback kept under [callbackTag] in app.support.CallbackRegistry. The extras are the ones
 * the picker reads (as album.fragment.startSelectImage sends them).
 */
fun selectImages(
    context: Context,
    countLimit: Int,
    needCut: Boolean,
    cutRatio: Float,
    needUpload: Boolean,
    appId: Int,
    sizeLimit: Float,
    callbackTag: String,
    h5Ext: String = "",
) {
    // The class name is resolved inside the calling context's own package.
    val intent = Intent().setClassName(context, PICKER)
        .putExtra("intent_key_max_select_count", countLimit)
        .putExtra("intent_key_need_clip", needCut)
        .putExtra("intent_key_need_upload", needUpload)
        .putExtra("intent_key_app_id", appId)
        .putExtra("intent_key_size_limit", sizeLimit)
        .putExtra("intent_key_callback_tag", callbackTag)
        .putExtra("intent_key_h5_ext", h5Ext)
    // A ratio only applies to a single picture.
    if (countLimit == 1 && cutRatio > 0f) {
        // A cutRatio of 0 or less sends no ratio extra at all, while needCut still goes out on its
        // own.
        intent.putExtra("intent_key_clip_ratio", cutRatio)
    }
    ActivityUtils.startActivitySafely(context, intent)
}

/**
 * The picker is named by a string, so this file needs no reference to its class.
 */
private const val PICKER = "com.baidu.newapp.publisher.selectimage.H5SelectImageActivity"

/*
 * Turns a JSON parameter object into one of several image-picking flows: a single-image guide
 * screen (request code 101), a multiple-image guide screen (request code 100), a camera capture,
 * or the album picker through startSelectImage. buildParamAndOpenAgentUploadPicker builds such a
 * JSON object from typed arguments and hands it to openGallery. The multipleExamples field is
 * shared across calls. openUploader and openUploaderWithResult write it, and the multiple-image
 * guide reads it, so a value stored by one call stays until a later call overwrites it.
 */
package app.publish

import android.app.Activity
import android.content.Intent
import album.fragment.requestTakePhoto
import album.fragment.startSelectImage
import app.talk.AgentUploadPicker
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.publisher.guide.MultipleImageGuideActivity
import com.baidu.newapp.publisher.guide.SingleImageGuideActivity
import com.baidu.searchbox.player.utils.BdPlayerUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 图片上传管理器
 */
class ImageGuideRouter : AgentUploadPicker {
    /**
     * Serialized example array kept between calls. It is written only when the incoming array
     * passes the BdPlayerUtils.isNullOrEmpty check, so an empty or missing array leaves the
     * earlier value in place.
     */
    var multipleExamples: String? = null

    /**
     * Reads the limits, the example images and a background video URL from paramsObj, then
     * launches the single-image guide with request code 101 and passes listenerTag along.
     */
    override fun openUploader(activity: Activity, paramsObj: JSONObject, listenerTag: String?) {
        val avatarSizeLimit = paramsObj.optInt("avatarSizeLimit")
        val sizeLimit = paramsObj.optLong("sizeLimit")
        // The elvis fallback means examples is never null here, so the later !! cannot throw; a
        // missing key sends "[]" to the guide.
        var examples: JSONArray? = paramsObj.optJSONArray("examples") ?: JSONArray()
        val multipleExamples: JSONArray? = paramsObj.optJSONArray("multipleExamples") ?: JSONArray()

        // Stores the "multipleExamples" key into the shared field. This does not change the single
        // guide launched below; it only matters for a later multiple-image guide.
        if (!BdPlayerUtils.isNullOrEmpty(multipleExamples)) {
            this.multipleExamples = multipleExamples!!.toString()
        }
        val videoUrl = paramsObj.optString("video")

        val intent = Intent(activity, SingleImageGuideActivity::class.java)
        intent.putExtra("intent_key_agent_avatar_size_limit", avatarSizeLimit)
        intent.putExtra("intent_key_agent_size_limit", sizeLimit)
        intent.putExtra("intent_key_agent_guide_bg_video_url", videoUrl)
        intent.putExtra("intent_key_agent_guide_example_images", examples!!.toString())
        intent.putExtra("intent_key_single_guide_listener_tag", listenerTag)
        ActivityUtils.startActivityForResultSafely(
                activity, intent, 101)
    }

    /**
     * Chooses between opening the album picker directly and showing the multiple-image guide
     * screen (request code 100), based on the images already present, needPreviewPhoto and the
     * direct-open flag.
     */
    override fun openUploaderWithResult(
            activity: Activity,
            paramsObj: JSONObject,
            needPreviewPhoto: Boolean?,
            listenerTag: String?
    ) {
        var imagesJSONArr = paramsObj.optJSONArray("images")
        if (imagesJSONArr == null) {
            imagesJSONArr = JSONArray()
        }
        val sizeLimit = paramsObj.optLong("sizeLimit")
        var examples = paramsObj.optJSONArray("examples")
        if (examples == null) {
            examples = JSONArray()
        }
        val videoUrl = paramsObj.optString("video")
        // Only the integer 1 turns on direct opening; a missing key reads as 0.
        val isNeedDirectOpenImagesSelectPage = paramsObj.optInt("needDirectOpenImagesSelectPage") == 1
        var title = paramsObj.optString("title")
        if (title == null) {
            title = ""
        }
        var descTitle = paramsObj.optString("descTitle")
        if (descTitle == null) {
            descTitle = ""
        }
        val appId = paramsObj.optInt("appId")
        // Here the shared field is filled from the "examples" key, unlike openUploader, which
        // reads "multipleExamples".
        if (!BdPlayerUtils.isNullOrEmpty(examples)) {
            multipleExamples = examples!!.toString()
        }
        // Example: needPreviewPhoto null with two images, or the flag equal to 1, goes straight to
        // the picker with the existing images. needPreviewPhoto true, or an empty images array,
        // without the flag shows the guide screen.
        if ((needPreviewPhoto != true && imagesJSONArr!!.length() != 0) || isNeedDirectOpenImagesSelectPage) {
            startSelectImage(
                    activity,
                    40,
                    false,
                    0f,
                    false,
                    appId,
                    sizeLimit,
                    listenerTag,
                    false,
                    null,
                    0,
                    0,
                    true,
                    imagesJSONArr!!.toString(),
                    false)
        } else {
            val intent = Intent(activity, MultipleImageGuideActivity::class.java)
            intent.putExtra("intent_key_multiple_image_data", imagesJSONArr!!.toString())
            intent.putExtra("intent_key_agent_size_limit", sizeLimit)
            intent.putExtra("intent_key_agent_guide_bg_video_url", videoUrl)
            // Reads the shared field, so the examples shown may come from an earlier call when
            // this call's "examples" array did not pass the check.
            intent.putExtra("intent_key_agent_guide_example_images", multipleExamples.toString())
            intent.putExtra("intent_key_agent_guide_example_title", title)
            intent.putExtra("intent_key_agent_guide_example_desc", descTitle)
            intent.putExtra("intent_key_multiple_guide_listener_tag", listenerTag)
            intent.putExtra("intent_key_app_id", appId)
            ActivityUtils.startActivityForResultSafely(
                    activity, intent, 100)
        }
    }

    /**
     * Dispatches on "mode": "camera" takes a photo, "photo" opens the album in a multiple or
     * single selection form, and any other value does nothing.
     */
    override fun openGallery(activity: Activity, paramsObj: JSONObject, listenerTag: String?) {

        val mode = paramsObj.optString("mode")
        val avatarSizeLimit = paramsObj.optInt("avatarSizeLimit")
        val sizeLimit = paramsObj.optLong("sizeLimit")
        val needBeauty = paramsObj.optInt("needBeauty")
        val isMultipleImageUpload = paramsObj.optBoolean("agent_multiple_image_upload")
        val images = paramsObj.optString("images")
        val isNormalOpenAlbum = paramsObj.optBoolean("is_normal_open_album", true)
        val appId = paramsObj.optInt("appId")

        if ("camera" == mode) {
            requestTakePhoto(
                    activity, listenerTag, avatarSizeLimit, sizeLimit, needBeauty == 1, appId)
        } else if ("photo" == mode) {
            // The two calls differ in the leading count (40 versus 1) and in which positions
            // receive sizeLimit and avatarSizeLimit. Only the multiple form passes the existing
            // images string.
            if (isMultipleImageUpload) {
                startSelectImage(
                        activity,
                        40,
                        false,
                        0f,
                        false,
                        appId,
                        sizeLimit,
                        listenerTag,
                        false,
                        null,
                        avatarSizeLimit,
                        0,
                        true,
                        images,
                        false)
            } else {
                startSelectImage(
                        activity,
                        1,
                        false,
                        0f,
                        false,
                        appId,
                        0L,
                        listenerTag,
                        true,
                        null,
                        avatarSizeLimit,
                        sizeLimit,
                        false,
                        null,
                        isNormalOpenAlbum)
            }
        }
    }

    /**
     * Builds the JSON that openGallery expects from typed arguments: "type_open_album" selects
     * photo mode with is_normal_open_album false, and any other openType selects camera mode.
     */
    override fun buildParamAndOpenAgentUploadPicker(
            activity: Activity,
            guideType: String,
            openType: String,
            images: String?,
            sizeLimit: Long?,
            avatarSizeLimit: Int?,
            listenerTag: String?,
            appId: Int?
    ) {
        val params = JSONObject()
        try {
            // With org.json, put with a null value removes the key, so a null limit is later read
            // by optInt or optLong as 0. putOpt skips a null appId in the same way.
            params.put("avatarSizeLimit", avatarSizeLimit)
            params.put("sizeLimit", sizeLimit)
            params.putOpt("appId", appId)
            if ("type_open_album" == openType) {
                params.put("mode", "photo")
                params.put("is_normal_open_album", false)
                // Only the multiple-image guide type adds the multi-upload flag and the images;
                // otherwise openGallery takes the single-selection branch.
                if ("multiple_image_type" == guideType) {
                    params.put("agent_multiple_image_upload", true)
                    params.put("images", images)
                }
            } else {
                params.put("mode", "camera")
            }
            openGallery(activity, params, listenerTag)
        } catch (e: Exception) {
            e.printStackTrace()
            openGallery(activity, params, listenerTag)
        }
    }
}

/*
 * Dispatches the "newshare" scheme. Its only handled path is shareDialog, which opens a share
 * panel or an image share dialog built from the scheme's JSON params. invoke checks the caller in
 * order: context, entity, an "inside" source, a FragmentActivity and a non-blank path. Each failed
 * check stops the call with false. Result codes written to the entity are 401 for a source other
 * than inside, 202 for bad context or arguments, 302 for an unknown path and 0 once a dialog has
 * been handled. applyPlatforms turns the requested platform names into controller options before
 * the dialog is shown.
 */
package app.share

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.auth.AuthCallbacksHolder
import app.auth.ShareCallbacksHolder
import app.auth.ShareData
import com.wantalk.xiaoyan.R
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import image.share.ShareImageBuilder as ShareDialogBuilder
import org.json.JSONArray
import org.json.JSONObject

class ShareSchemeDispatcher : UnitedSchemeBaseDispatcher() {

    override fun getDispatcherName(): String {
        return "newshare"
    }

    /**
     * No sub-dispatchers; every path is handled directly in invoke.
     */
    override fun getSubDispatcher(subPath: String?): Class<*>? {
        return null
    }

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, cb: CallbackHandler?): Boolean {
        // A null context or entity fails without writing any result to the entity.
        if (context == null) {
            return false
        }
        if (entity == null) {
            return false
        }
        if (entity.source != "inside") {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(401)
            return false
        }
        if (context !is FragmentActivity) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        val fPath = entity.getPath(false)
        if (fPath == null || fPath.isBlank()) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        // A verify-only call succeeds once the caller checks pass, before the path is matched, so
        // it returns true even for a path that would later get 302.
        if (entity.isOnlyVerify) {
            return true
        }
        return when (fPath) {
            "shareDialog" -> {
                handleShareDialog(context, entity)
            }
            else -> {
                entity.result = UnitedSchemeUtility.wrapCallbackParams(302)
                false
            }
        }
    }

    /**
     * Only shareType 0 (link card) and 1 (image) are accepted. A missing shareType defaults to -1
     * and is rejected with 202, as is a blank source.
     */
    fun handleShareDialog(context: Context, entity: UnitedSchemeEntity) : Boolean {
        val fParams = UnitedSchemeUtility.optParamsAsJo(entity)
        if (fParams == null) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        val fShareType = fParams.optInt("shareType", -1)
        val fSource = fParams.optString("source")
        val fExt = fParams.optString("ubcExt")
        // A missing or malformed ubcExt becomes null instead of aborting the request.
        val ubcExt = runCatching { JSONObject(fExt) }.getOrNull()
        val dialogTitle = fParams.optString("dialogTitle")
        val fPlatforms = fParams.optJSONArray("platforms")
        if (fSource == null || fSource.isBlank() || (fShareType != 0 && fShareType != 1)) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        when (fShareType) {
            0 -> {
                val title = fParams.optString("title")
                val brief = fParams.optString("brief")
                val cover = fParams.optString("cover")
                val path = fParams.optString("link")
                val name = fParams.optString("linkText")
                val data = ShareCallbacksHolder.instance.create(title, brief, cover, path, name)
                // Share type 0 makes the default options friend, moment and copy link when no
                // platforms are given.
                val controller = SharePanelController(context, 0, ShareData(fSource, ubcExt))
                applyPlatforms(fPlatforms, controller)
                controller.setTitle(dialogTitle)
                controller.setMateriel(data)
                val dialog = ShareBottomSheetDialog(context, controller)
                dialog.show()
            }
            1 -> {
                val fImage = fParams.optString("image")
                // The image parameter is itself a JSON string that must be parsed separately. If
                // parsing fails, no dialog is opened.
                val imageObj = runCatching { JSONObject(fImage) }.getOrNull()
                if (imageObj != null) {
                    val fShow = imageObj.optString("showImage", "0")
                    // showImage "1" opens the image preview dialog fragment, and any other value
                    // opens the plain share panel with share type 1.
                    if (fShow == "1") {
                        val dialogFragment = ShareDialogBuilder()
                            .setDefaultImage(R.drawable.image_share_dialog_default)
                            .setImageUrl(imageObj.optString("url"))
                            .setSource(fSource)
                            .setShareExt(fExt)
                            .setDialogTitle(dialogTitle)
                            .build()
                        // Showing a fragment can throw IllegalStateException once the activity has
                        // saved its state. The exception is caught, so the scheme still reports
                        // success.
                        try {
                            dialogFragment.show((context as FragmentActivity).supportFragmentManager, "ShareDialogSchemeDispatcher")
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    } else {
                        val controller = SharePanelController(context, 1, ShareData(fSource, ubcExt))
                        controller.setTitle(dialogTitle)
                        applyPlatforms(fPlatforms, controller)
                        val fMateriel = AuthCallbacksHolder.instance.create(imageObj.optString("url"))
                        controller.setMateriel(fMateriel)
                        val dialog = ShareBottomSheetDialog(context, controller)
                        dialog.show()
                    }
                }
            }
        }
        entity.result = UnitedSchemeUtility.wrapCallbackParams(0)
        return true
    }

    /**
     * A null array leaves the controller's options untouched, so its defaults apply. Known names
     * are added in array order, and duplicates are added again. Unknown names are skipped. An
     * array with no known names sets an empty list, which buildView also treats as "use defaults".
     */
    fun applyPlatforms(fPlatforms: JSONArray?, controller: SharePanelController) {
        if (fPlatforms != null) {
            val options = ArrayList<ShareItem>()
            for (i in 0 until fPlatforms.length()) {
                val platform = fPlatforms.getString(i)
                if (platform != null) {
                    when(platform) {
                        "wechatSession" -> options.add(controller.createOption(0))
                        "wechatTimeline" -> options.add(controller.createOption(1))
                        "saveImage" -> options.add(controller.createOption(2))
                        "copyLink" -> options.add(controller.createOption(3))
                    }
                }
            }
            controller.setOptions(options)
        }
    }
}

/*
 * Opens the picture browser service on the album's selected images. It builds JSON with url, type
 * "0" and index, then passes the string to PictureBrowserManager.openUrl with the view's context.
 */
package album.fragment

import android.text.TextUtils
import com.baidu.newapp.album.view.AlbumView
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.picture.PictureBrowserManager
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class TordaNixAction(private val albumView: AlbumView) : (Int) -> Unit {

    fun showPictureBrowser(currentIndex: Int) {
        try {
            val paramJSONObject = JSONObject()
            val paramJSONArray = JSONArray()

            // With no adapter or no selected models, url is an empty array.
            val selectedModels = albumView.mAdapter?.selectedModels
            if (selectedModels != null) {
                for (model in selectedModels) {
                    // Each model contributes its bosUrl, or its uriStr when bosUrl is empty.
                    if (TextUtils.isEmpty(model.bosUrl)) {
                        paramJSONArray.put(model.uriStr)
                    } else {
                        paramJSONArray.put(model.bosUrl)
                    }
                }
            }

            paramJSONObject.put("url", paramJSONArray)
            paramJSONObject.put("type", "0")
            // Negative indexes clamp to zero, e.g. -1 becomes "0" while 3 stays "3"; no upper
            // bound against the url count is applied.
            paramJSONObject.put("index", max(0, currentIndex).toString())
            (ServiceManager.getService(PictureBrowserManager.SERVICE_REFERENCE) as PictureBrowserManager)
                .openUrl(albumView.context, paramJSONObject.toString())
        } catch (e: JSONException) {
            // The stack trace prints only in debug builds; otherwise the failure is silent and no
            // browser opens.
            if (AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun invoke(currentIndex: Int) {
        showPictureBrowser(currentIndex)
    }
}

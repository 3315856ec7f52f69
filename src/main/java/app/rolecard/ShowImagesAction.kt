/*
 * This action builds a JSON request and opens it through the picture browser service using the
 * application context. The share and set-background buttons on each image follow the chat IoC's
 * flags. Failures are printed, not thrown.
 */
package app.rolecard

import appcontext.AppContextHolder
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.picture.PictureBrowserManager
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import org.json.JSONArray
import org.json.JSONObject

/**
 * 打开图片浏览器
 */
internal class ShowImagesAction(
    private val images: List<String>?,
    private val index: Int?,
    private val logParams: JSONObject?
) : Action {
    override fun invoke() {
        try {
            // If images is null, nothing opens. An empty list still sends a request with empty
            // arrays.
            images?.let { urls ->
                val dataJson = JSONObject()
                val imageItems = JSONArray()
                val urlArr = JSONArray()
                // The two arrays stay in the same order, so index 2 selects the third URL in both.
                for (url in urls) {
                    val item = JSONObject()
                    item.put("src", url)
                    item.put("showShareBtn", IChatIoc.Provider.getIoc().isVisible())
                    item.put("showSetBackgroundBtn", IChatIoc.Provider.getIoc().isEnabled())
                    imageItems.put(item)
                    urlArr.put(url)
                }
                dataJson.put("imageUrls", imageItems)
                dataJson.put("url", urlArr)
                dataJson.put("type", "0")
                // The same index fills both index and currentIndex. A null index removes both
                // keys.
                dataJson.put("index", index)
                dataJson.put("currentIndex", index)
                val logJson = JSONObject()
                val params = JSONObject()
                params.put("page", "img_viewer")
                params.put("source", "rolecard")
                // The caller's logParams go under ext, beside the fixed viewer params. A null
                // logParams leaves ext absent.
                logJson.put("ext", logParams)
                logJson.put("params", params)
                dataJson.put("logParams", logJson)
                val manager = ServiceManager.getService(PictureBrowserManager.SERVICE_REFERENCE) as PictureBrowserManager
                manager.openUrl(AppContextHolder.getAppContext(), dataJson.toString())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

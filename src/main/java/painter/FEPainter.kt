/*
 * The generating flag goes up when a request reaches the web view and comes down only through a
 * callback from getPainterCallback; isGenerating exposes it to callers.
 */
package painter

import com.baidu.newapp.browser.landing.BrowserDetailActivity
import org.json.JSONObject

/**
 * The page's own (H5, "FE") beauty of a picked picture: [onImageSelected] asks the detail page's H5 page
 * to make its beauty picture from the local picture ("feBeautyImage" {localId, width, height}); until the
 * page answers ([getPainterCallback]) it is generating, and other picks are dropped.
 */
class FEPainter(private val activity: BrowserDetailActivity) {

    private var generating = false

    fun isGenerating(): Boolean = generating

    fun onImageSelected(localKey: String, width: Int, height: Int) {
        // With no web view controller nothing is sent, and the flag is left as it was.
        val container = activity.webViewController ?: return
        generating = true
        val request = JSONObject().put("localId", localKey).put("width", width).put("height", height)
        container.callHandler("feBeautyImage", request.toString())
    }

    /**
     * Every callback made here clears the flag and ignores the result.
     */
    fun getPainterCallback(): PainterCallback = PainterCallback { generating = false }
}

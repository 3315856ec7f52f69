/*
 * Stand-in for the host's common URL parameters: appends the app's version (appvn) to a URL the way
 * the host adds its shared query string to the app's requests.
 */
package commonparams

import android.net.Uri
import com.baidu.searchbox.util.BaiduIdentityManager

class CommonParamsProvider private constructor() {
    fun processUrl(url: String?): String {
        val base = url.orEmpty()
        val version = Uri.encode(BaiduIdentityManager.getInstance().i ?: "")
        return base + (if (base.contains("?")) "&" else "?") + "appvn=" + version
    }

    /** The pages' name for [processUrl]. */
    fun appendCommonParams(url: String?): String = processUrl(url)

    companion object {
        private val INSTANCE = CommonParamsProvider()

        @JvmStatic
        fun getInstance(): CommonParamsProvider = INSTANCE

        /** The pages' name for [getInstance]. */
        @JvmStatic
        fun get(): CommonParamsProvider = INSTANCE
    }
}

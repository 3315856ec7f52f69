/*
 * Stand-in for the host's picture browser (the service the app finds under
 * PictureBrowserManager.SERVICE_REFERENCE). The host's full-screen viewer is not here: a request to
 * open pictures is read (its pictures and the one to show first) and kept, and nothing is shown.
 */
package com.baidu.searchbox.picture

import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.picture.params.LaunchParams
import org.json.JSONObject

class HostPictureBrowser : PictureBrowserManager {

    /** One request to open pictures: their addresses and the index of the one shown first. */
    class Opened(val urls: List<String>, val index: Int)

    override fun open(context: Context, imageWrappers: List<*>) {
        last = Opened(imageWrappers.map { it.toString() }, 0)
    }

    override fun open(context: Context, launchParams: LaunchParams) {
        last = Opened(emptyList(), 0)
    }

    override fun open(context: Context, string: String, fullScreenImage: Boolean) {
        last = Opened(listOf(string), 0)
    }

    /** [string] is the request's JSON: the pictures in "url" (or "img_items"/"imageUrls"), the first in "index". */
    override fun openUrl(context: Context, string: String) {
        val json = JSONObject(string)
        val list = json.optJSONArray("url") ?: json.optJSONArray("img_items") ?: json.optJSONArray("imageUrls")
        val urls = (0 until (list?.length() ?: 0)).map { i ->
            val item = list!!.opt(i)
            if (item is JSONObject) item.optString("src", item.optString("url")) else item.toString()
        }
        last = Opened(urls, json.optString("index").toIntOrNull() ?: 0)
    }

    companion object {
        /** The last request to open pictures, or null. */
        @Volatile
        @JvmStatic
        var last: Opened? = null

        /** Registers the browser under the app's picture browser reference. */
        @JvmStatic
        fun register() {
            ServiceManager.registerService(PictureBrowserManager.SERVICE_REFERENCE) { HostPictureBrowser() }
        }
    }
}

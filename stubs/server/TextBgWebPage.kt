/*
 * Stand-in for the app's text chat background setting web page (the page the app's server serves at
 * "/app/bgsetting", which the chat's background sheet loads in the host's web container). No page
 * script runs here, so this plain view does what the page does, through the page's own bridge
 * ("textBackground"):
 *  - once shown it asks native for its data ("xiaoyan://textBackground/getData?callback=..."):
 *    {characterId, currentBackground, backgroundPhotos{intimacyPhotos, videoImages}};
 *  - it asks its server for the character's text chat backgrounds (/api/xiaoyan/character/textbg)
 *    and lists them, then the character's photos from native's data, one row each, the current one
 *    marked;
 *  - tapping a row asks native to save it ("xiaoyan://textBackground/save?params={characterId, url}").
 * Answers to its links come back through the container's callback handler (onCallback).
 */
package server

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject

class TextBgWebPage(context: Context, private val toNative: (String) -> Unit) {

    private val main = Handler(Looper.getMainLooper())
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /** The page: one row per picture it offers. */
    val view: View = ScrollView(context).apply { addView(list) }

    private var characterId = ""
    private var current = ""
    private var photos: List<String> = emptyList()

    /** The page has loaded: it asks native for its data. */
    fun start() {
        toNative("xiaoyan://textBackground/getData?callback=$ON_DATA")
    }

    /** An answer ({status, message, data}) to one of the page's links, by the callback it named. */
    fun onCallback(callback: String, params: String) {
        if (callback != ON_DATA) return
        val data = runCatching { JSONObject(params).optJSONObject("data") }.getOrNull() ?: return
        characterId = data.optString("characterId")
        current = data.optString("currentBackground")
        val backgroundPhotos = data.optJSONObject("backgroundPhotos")
        photos = strings(backgroundPhotos?.optJSONArray("intimacyPhotos")) + strings(backgroundPhotos?.optJSONArray("videoImages"))
        show(emptyList())
        if (characterId.isEmpty()) return
        requestPageServer(main, "/api/xiaoyan/character/textbg", JSONObject().put("characterId", characterId)) { answer ->
            answer.optString("textChatBg").takeIf { current.isEmpty() && it.isNotEmpty() }?.let { current = it }
            show(strings(answer.optJSONArray("textChatBgs")))
        }
    }

    private fun show(backgrounds: List<String>) {
        list.removeAllViews()
        for (url in backgrounds + photos) {
            list.addView(TextView(list.context).apply {
                text = if (url == current) "$url $CURRENT" else url
                setPadding(24, 24, 24, 24)
                setOnClickListener { save(url) }
            })
        }
    }

    private fun save(url: String) {
        val params = JSONObject().put("characterId", characterId).put("url", url)
        toNative("xiaoyan://textBackground/save?params=" + Uri.encode(params.toString()) + "&callback=$ON_SAVED")
    }

    private fun strings(array: JSONArray?): List<String> =
        if (array == null) emptyList() else (0 until array.length()).map { array.optString(it) }.filter { it.isNotEmpty() }

    companion object {
        private const val ON_DATA = "onTextBackgroundData"
        private const val ON_SAVED = "onTextBackgroundSaved"
        /** The mark of the current background's row. */
        const val CURRENT = "(current)"

        /** Whether [url] is the background setting page. */
        @JvmStatic
        fun isPage(url: String?): Boolean = url != null && Uri.parse(url).path == "/app/bgsetting"
    }
}

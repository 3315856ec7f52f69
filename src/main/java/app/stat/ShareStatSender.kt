/*
 * Both reports go to the share_panel page; a tap adds share_name to a copy of the caller's extras.
 */
package app.stat

import app.throttle.ChatUbcUtils
import org.json.JSONObject

/** The share panel's statistics: its show and the item tapped, with the caller's source and extra fields. */
object ShareStatSender {
    private const val PAGE = "share_panel"

    @JvmStatic
    fun reportShow(source: String?, ubcExt: JSONObject?) {
        ChatUbcUtils.reportShow(page = PAGE, source = source, type = "share_show", ext = ubcExt)
    }

    @JvmStatic
    fun sendStat(source: String?, value: String, ubcExt: JSONObject?) {
        // Copied through its string form, so the caller's object is left unchanged; null becomes
        // an empty object.
        val ext = JSONObject(ubcExt?.toString() ?: "{}").put("share_name", value)
        ChatUbcUtils.reportClick(page = PAGE, source = source, type = "share_name", ext = ext)
    }
}

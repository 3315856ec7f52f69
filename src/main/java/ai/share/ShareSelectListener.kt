/*
 * Each pick parses the options' UBC parameters, or an empty object, into a new JSON object. It
 * adds the character id, with the item's key as share_name, and reports a click; with null options
 * the page is empty.
 */
package ai.share

import app.throttle.ChatUbcUtils
import org.json.JSONObject
import share.ShareOptions
import sheet.SheetItem

/** Reports the channel picked on the character share panel (share_name) with the page's statistics. */
class ShareSelectListener(private val shareOptions: ShareOptions?, private val characterId: String) : (SheetItem) -> Unit {
    override fun invoke(item: SheetItem) {
        val ext = JSONObject(shareOptions?.ubcParams?.toString() ?: "{}")
            .put("character_id", characterId)
            .put("share_name", item.key)
        ChatUbcUtils.reportClick(
            page = shareOptions?.page ?: "",
            source = shareOptions?.source,
            type = "share_name",
            ext = ext,
            extInfo = shareOptions?.extInfo
        )
    }
}

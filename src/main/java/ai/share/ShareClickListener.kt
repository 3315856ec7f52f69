/*
 * The panel's items come from ChatShareUtils.buildShareOptions for this sheet view and context.
 * onItemClick returns false for every item and handles none itself.
 */
package ai.share

import android.content.Context
import sheet.SheetClickListener
import sheet.SheetItem
import sheet.VoiceChatView

/**
 * The character share panel's items (friends, social media, link) and its look at each tap: every
 * tap goes on to the panel's share handler.
 */
class ShareClickListener(private val context: Context, private val sheetView: VoiceChatView) : SheetClickListener {
    override fun onCreateItems(): List<SheetItem> = ChatShareUtils.buildShareOptions(sheetView, context)

    override fun onItemClick(item: SheetItem): Boolean = false
}

/*
 * Stand-in for the host share SDK's share panel: its channel items (0 messenger friend, 1 messenger
 * moments, 2 save image, 3 copy link) and the app's own items, laid out as a row of labels with their
 * icons. A tap goes to the tap listeners and the app's interceptor; unless the interceptor claims the
 * item (shares it itself) or closed the panel, it then goes to the app's share handler; the handler's answer (no failure = shared) goes to the share-result
 * listener and closes the panel. Channels: copy link puts the link on the clipboard; the messenger
 * app the other channels hand the link to is not here, so they fail as when it is not installed.
 */
package sheet

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import link.ChannelInfo
import link.LinkInfo
import org.json.JSONObject

/** One item of the panel: its type (a channel's index, or the app's own type) and key. */
class SheetItem(val type: Int, val key: String, val title: String, val icon: Drawable?)

/** The app's hook on taps: [onClick] is told of every tap first, [claims] says whether the app shares [type] itself. */
interface ItemInterceptor {
    fun claims(type: Int): Boolean

    fun onClick(type: Int)
}

/** What a share was about, for the SDK's statistics: the page and its extra fields. */
class ChatFragment(val page: String, val extra: JSONObject? = null)

/** The answer of a failed share, as the SDK reports it. */
object BusinessParamsBuilder {
    @JvmStatic
    fun buildFailBusinessParams(code: Int, content: String?, channelSource: String?, errorType: Int, qrCode: String?): JSONObject =
        JSONObject().put("code", code).put("content", content).put("channel", channelSource)
            .put("errorType", errorType).put("qrCode", qrCode)
}

class VoiceChatView @JvmOverloads constructor(
    val context: Context,
    val panelType: Int,
    val channel: ChannelInfo? = null,
    val chatFragment: ChatFragment? = null,
    val isChat: Boolean = false
) {
    fun interface OnShareResultListener {
        fun onShareResult(success: Boolean, params: JSONObject?)
    }

    private val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        background = GradientDrawable().apply { setColor(0xFFFFFFFF.toInt()); cornerRadius = 24f }
    }
    private var dialog: Dialog? = null

    /** The items shown, in order. */
    var items: List<SheetItem> = emptyList()
        private set
    var showTitle = true
        private set
    var shareType = "link"
        private set
    var linkInfo: LinkInfo? = null
        private set
    var isShowing = false
        private set

    /** Shares through an item: gets the item's type and a callback for the failure (null when shared). */
    var shareHandler: ((Int, ((JSONObject?) -> Unit)?) -> Unit)? = null
    var itemInterceptor: ItemInterceptor? = null
    var shareResultListener: OnShareResultListener? = null

    /** Told of every item tapped, before it is handled. */
    var selectListener: ((SheetItem) -> Unit)? = null
    var itemClickListener: SheetClickListener? = null
    var onDismiss: (() -> Unit)? = null

    fun channelAt(index: Int): SheetItem =
        SheetItem(index, CHANNELS.getOrElse(index) { "channel_$index" }, TITLES.getOrElse(index) { "" }, null)

    fun createItem(icon: Drawable, title: String, key: String): SheetItem = SheetItem(APP_ITEM_TYPE + items.size, key, title, icon)

    fun setShowTitle(show: Boolean) {
        showTitle = show
    }

    fun setShareType(type: String) {
        shareType = type
    }

    fun setLinkInfo(info: LinkInfo) {
        linkInfo = info
    }

    fun setItems(list: List<SheetItem>) {
        items = list.toList()
        row.removeAllViews()
        for (item in items) {
            row.addView(TextView(context).apply {
                text = item.title
                tag = item.key
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null)
                setOnClickListener { onItemClick(item) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun getContentView(): View = row

    fun show() {
        isShowing = true
    }

    /** Shows the panel in a dialog of its own. */
    fun showInDialog() {
        (row.parent as? ViewGroup)?.removeView(row)
        dialog = Dialog(context).apply {
            setContentView(row)
            setOnDismissListener { if (isShowing) dismiss(false) }
            show()
        }
        isShowing = true
    }

    fun dismiss(animated: Boolean) {
        if (!isShowing) return
        isShowing = false
        dialog?.takeIf { it.isShowing }?.dismiss()
        onDismiss?.invoke()
    }

    /** Hands [linkInfo] to the channel [type]; [callback] gets null when it went out, else the failure. */
    fun shareLink(type: Int, callback: ((JSONObject?) -> Unit)?) {
        val url = linkInfo?.url
        when {
            url.isNullOrEmpty() -> callback?.invoke(BusinessParamsBuilder.buildFailBusinessParams(-1, "no link", channel?.source, 1, null))
            type == 3 -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(linkInfo?.title ?: "", url))
                callback?.invoke(null)
            }
            else -> callback?.invoke(BusinessParamsBuilder.buildFailBusinessParams(-2, "app not installed", channel?.source, 2, null))
        }
    }

    private fun onItemClick(item: SheetItem) {
        selectListener?.invoke(item)
        if (itemClickListener?.onItemClick(item) == true) return
        val interceptor = itemInterceptor
        if (interceptor != null) {
            interceptor.onClick(item.type)
            if (!isShowing || interceptor.claims(item.type)) return
        }
        val handler = shareHandler
        if (handler == null) {
            shareResultListener?.onShareResult(false, null)
            return
        }
        handler(item.type) { failure ->
            shareResultListener?.onShareResult(failure == null, failure)
            dismiss(true)
        }
    }

    companion object {
        /** Keys of the channel items, as a server's item list names them. */
        val CHANNELS = listOf("messenger_friend", "messenger_moments", "save_image", "copy_link")
        private val TITLES = listOf("Friends", "Moments", "Save image", "Copy link")
        private const val APP_ITEM_TYPE = 100
    }
}

/** The SDK's share dialog: the panel at the bottom of the screen. */
class ShareSheetDialog(context: Context, private val sheetView: VoiceChatView) {
    fun show() = sheetView.showInDialog()
}

/** An item with the icon the app gives it. */
object SheetItemFactory {
    @JvmStatic
    fun create(item: SheetItem, icon: Drawable?): SheetItem = SheetItem(item.type, item.key, item.title, icon)
}

/** The app's items of a panel and its first look at each tap (true: the app handled it). */
interface SheetClickListener {
    fun onCreateItems(): List<SheetItem>

    fun onItemClick(item: SheetItem): Boolean
}

object SheetBinder {
    /** Shows the items [listener] gives and tells it of each tapped item first. */
    @JvmStatic
    fun setItemClickListener(sheetView: VoiceChatView, listener: SheetClickListener) {
        sheetView.itemClickListener = listener
        sheetView.setItems(listener.onCreateItems())
    }
}

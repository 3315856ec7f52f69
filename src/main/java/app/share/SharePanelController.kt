/*
 * Builds and drives a bottom share panel. Its options come from the style's item list, from
 * options set by the caller, or from defaults chosen by the share type. WeChat entries are removed
 * while the duplex flag is enabled. A tapped position is turned into a call on the auth service
 * implementation, chosen by position and by the materiel's shareType. Every such call reports back
 * through one internal listener, which re-enables clicks and then forwards the result. Callers
 * should set style, options and materiel before buildView, then call show.
 */
package app.share

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.auth.AuthCallback
import app.auth.AuthParams
import app.auth.AuthServiceHolder
import app.auth.ShareData
import app.duplex.log.FlagSourceHolder
import app.auth.InfoValidator as ShareTargetChecker
import app.stat.ShareStatSender
import com.baidu.newapp.share.widget.SharePanelView
import com.wantalk.xiaoyan.R

/**
 * shareType picks the default option set in buildView, and shareStatModel supplies the source and
 * ubcExt passed to share calls and show reports.
 */
class SharePanelController(
    internal var context: Context,
    internal var shareType: Int,
    internal var shareStatModel: ShareData,
    internal var enabled: Boolean = false
) {

    /**
     * Content to share; while it is null, performAction does nothing for any position.
     */
    internal var materiel: AuthParams? = null
    internal var panelHost: ShareActionListener? = null
    internal var hostCallback: ShareLogListener? = null
    internal var onDismiss: (() -> Unit)? = null
    internal var shareContent: ShareContentHolder? = null
    internal var style: PanelStyle? = null
    /**
     * Receives every share result after the panel has been made clickable again.
     */
    internal var resultListener: AuthCallback? = null

    /**
     * Created during construction, so its click and dismiss handlers hold this controller from the
     * start.
     */
    internal var panelView: SharePanelView = createPanelView()
    internal var nextChildViewType = -2

    /**
     * The only callback handed to the auth service, so every share result goes through
     * handleResult.
     */
    private val internalListener: AuthCallback = object : AuthCallback {
        override fun onResult(success: Boolean, errorCode: String) {
            handleResult(success, errorCode)
        }
    }

    /**
     * Options set through setOptions; an empty list makes buildView fall back to the share-type
     * defaults.
     */
    internal var options: ArrayList<ShareItem> = ArrayList()

    companion object {
        // Matches by the item's value string only, so any item carrying one of these values counts
        // as WeChat, whatever its icon or title.
        fun isWeChatOption(item: ShareItem): Boolean {
            val weChatValues = arrayListOf("wechat_friend", "wechat_moment")
            return weChatValues.contains(item.value)
        }
    }

    /**
     * Clickability is restored before the outer listener runs, so that listener may disable it
     * again.
     */
    private fun handleResult(success: Boolean, errorCode: String) {
        panelView.setClickAble(true)
        resultListener?.onResult(success, errorCode)
    }

    fun setMateriel(materiel: AuthParams) {
        this.materiel = materiel
    }

    /**
     * Uses the same 0–3 numbering as performAction: friend, moment, save image, copy link. Any
     * other position yields an empty DefaultShareOption instead of failing.
     */
    internal fun createOption(position: Int): ShareItem {
        when(position) {
            0 -> return createIconOption(position, R.mipmap.sharesdk_social_wechat_friends, R.string.sharesdk_wechat_friends, "wechat_friend")
            1 -> return createIconOption(position, R.mipmap.sharesdk_social_wechat_timeline, R.string.sharesdk_wechat_timeline, "wechat_moment")
            2 -> return createIconOption(position, R.mipmap.sharesdk_operation_save_image, R.string.sharesdk_operation_save_image, "save_image")
            3 -> return createIconOption(position, R.mipmap.sharesdk_operation_copy_link, R.string.sharesdk_operation_copy_link, "copy_link")
        }

        return createEmptyOption()
    }

    /**
     * The icon and title are resolved from resources when the option is created, using the
     * controller's current context.
     */
    fun createIconOption(position: Int, iconRes: Int, titleRes: Int, value: String): ShareItem {
        return ShareOption(
            position, value, ContextCompat.getDrawable(context, iconRes),
            context.resources.getString(titleRes)
        )
    }

    /**
     * For example, type 0 or 2 gives friend, moment and copy link, type 1 gives friend, moment and
     * save image, and any other type gives only the two WeChat entries.
     */
    fun buildOptions(shareType: Int): ArrayList<ShareItem> {
        return when (shareType) {
            0, 2 -> arrayListOf(
                createOption(0),
                createOption(1),
                createOption(3)
            )
            1 -> arrayListOf(
                createOption(0),
                createOption(1),
                createOption(2)
            )
            else -> arrayListOf(
                createOption(0),
                createOption(1)
            )
        }
    }

    fun createInfoRow(icon: Drawable, title: String, value: String): ShareItem {
        return ChildShareOption(this, icon, title, value)
    }

    fun createEmptyOption(): DefaultShareOption {
        return DefaultShareOption()
    }

    fun createPanelView(): SharePanelView {
        val panel = SharePanelView(context)
        panel.setPanelClickListener(ItemClickHandler(this, panel))
        panel.setPanelCloseEvent(DismissCallback(this))
        return panel
    }

    /**
     * Applies the style, chooses the item list, filters it and returns the panel hidden; show must
     * be called to display it.
     */
    fun buildView(): View {
        style?.let { panelView.setStyle(it) }
        // Styled items are used unless missing or empty, then the defaults for the share type
        var shownOptions = style?.item?.items?.let {
            if (it.isEmpty()) {
                buildOptions(shareType)
            } else {
                it
            }
        }

        // Reached only when the style has no item list. In that case options set by the caller win
        // unless they are empty.
        if (shownOptions == null) {
            shownOptions = options.ifEmpty { buildOptions(shareType) }
        }

        // When the style's own list was chosen, the WeChat entries are removed from that list
        // itself rather than from a copy.
        filterOptions(shownOptions)
        panelView.setItems(shownOptions)
        panelView.visibility = View.GONE
        return panelView
    }

    fun hide() {
        panelView.visibility = View.GONE
    }

    /**
     * Position 0 shares to a WeChat friend as a target, a web page, an image or text, depending on
     * the materiel. Position 1 shares to moments as a web page or as media. Positions 2 and 3 save
     * an image or copy a link. For example, shareType 1 with a target that fails validation goes
     * to shareWebToFriend. Unknown positions or shareType values make no call, so no result
     * arrives.
     */
    fun performAction(position: Int) {
        when(position) {
            0 -> materiel?.let {
                if (it.shareType == 1) {
                    if (ShareTargetChecker.isValid(it.target)) {
                        AuthServiceHolder.getImpl()
                            .shareTargetToFriend(context, shareStatModel.source, it, internalListener)
                    } else {
                        AuthServiceHolder.getImpl()
                            .shareWebToFriend(context, shareStatModel.source, it, internalListener)
                    }
                } else if (it.shareType == 0) {
                    AuthServiceHolder.getImpl()
                        .shareImageToFriend(context, shareStatModel.source, it, internalListener)
                } else if (it.shareType == 2) {
                    AuthServiceHolder.getImpl()
                        .shareTextToFriend(context, shareStatModel.source, it, internalListener)
                }
            }
            1 -> materiel?.let {
                if (it.shareType == 1) {
                    AuthServiceHolder.getImpl()
                        .shareWebToMoments(context, shareStatModel.source, it, internalListener)
                } else if (it.shareType == 0 || it.shareType == 2) {
                    AuthServiceHolder.getImpl()
                        .shareMediaToMoments(context, shareStatModel.source, it, internalListener)
                }
            }
            2 -> materiel?.let {
                AuthServiceHolder.getImpl()
                    .saveImage(context, shareStatModel.source, it, internalListener)
            }
            3 -> materiel?.let {
                AuthServiceHolder.getImpl()
                    .copyLink(context, shareStatModel.source, it, internalListener)
            }
        }
    }

    fun filterOptions(opts: MutableList<ShareItem>) {
        if (FlagSourceHolder.isEnabled()) {
            opts.removeIf { isWeChatOption(it) }
        }
    }

    fun setClickable(click: Boolean) {
        panelView.setClickAble(click)
    }

    fun setOptions(options: ArrayList<ShareItem>) {
        this.options = options
    }

    /**
     * A null or empty title keeps whatever title the panel already shows.
     */
    fun setTitle(title: String?) {
        if (!title.isNullOrEmpty()) {
            panelView.setPanelTitle(title)
        }
    }

    /**
     * Clicks are re-enabled each time the panel is shown, whatever state the last interaction left
     * them in.
     */
    fun show() {
        panelView.setClickAble(true)
        panelView.visibility = View.VISIBLE
        // Without a listener the show event is reported directly
        hostCallback?.let {
            it.onShow()
        } ?: run {
            ShareStatSender.reportShow(shareStatModel.source, shareStatModel.ubcExt)
        }
    }
}

/*
 * Shows a character's profile card as a bottom sheet and sends its buttons to callbacks supplied
 * by the caller. onCreateView inflates the layout, bindViews looks up the views and attaches click
 * listeners, and bindData fills the views from characterInfo. onViewCreated then adds a one-shot
 * layout listener that expands the sheet. The empty, share and report buttons each send a
 * "rolecard" click event to StatsReporter, run their action and dismiss the dialog, and showing
 * the card reports a "show" event.
 */
package app.character.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.character.CharacterInfo
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.chat.web.ChatUrls
import com.wantalk.xiaoyan.R
import org.json.JSONObject
import stats.StatsReporter
import shareentry.ShareEntryManager

/**
 * 角色卡片对话框
 */
class RoleCardDialog(
    private val characterInfo: CharacterInfo,
    private val showPanel: Boolean,
    private val onAvatarSelected: ((avatarUrl: String) -> Unit)? = null,
    private val onEmptyAction: (() -> Unit)? = null,
    private val onShareAction: (() -> Unit)? = null,
    private val onReportAction: (() -> Unit)? = null
) : BottomSheetDialogFragment() {

    /**
     * These references stay null until bindViews runs, and every later use goes through ?., so a
     * view missing from the layout is skipped instead of causing a crash.
     */
    private var closeButton: ImageView? = null
    private var nameView: TextView? = null
    private var vipBadgeView: View? = null
    private var subtitleView: TextView? = null
    private var avatarView: SimpleDraweeView? = null
    private var descriptionView: TextView? = null
    private var optionsPanel: ViewGroup? = null
    private var emptyButton: ViewGroup? = null
    private var proBadgeView: View? = null
    private var shareButton: ViewGroup? = null
    private var reportButton: ViewGroup? = null

    private val cache = mutableMapOf<Any, Any>()

    /**
     * 绑定角色数据到视图
     */
    private fun bindData() {
        // 角色名称，最多显示 7 个字符
        var name = characterInfo.name
        // Names longer than seven characters are cut, so a ten-character name keeps only its first
        // seven, while shorter names pass through unchanged.
        if (name.length > 7) {
            name = name.substring(0, 7)
        }
        nameView?.text = name

        // 官方机器人标识
        vipBadgeView?.visibility = if (characterInfo.official) View.VISIBLE else View.GONE

        // 副标题
        subtitleView?.let {
            // The format string comes from resources, and the subtitle is the only argument handed
            // to String.format.
            val fmt = resources.getString(2132214393)
            val subtitle = String.format(fmt, characterInfo.subtitle)
            it.text = subtitle
        }

        // 头像加载
        avatarView?.setImageURI(characterInfo.avatarUrl)

        // 描述
        descriptionView?.text = characterInfo.intro
    }

    /**
     * 绑定视图和事件监听
     */
    private fun bindViews(view: View) {
        // This lookup must finish before bindData runs, because bindData reads these fields.
        closeButton = view.findViewById(R.id.btn_webbar_close)
        nameView = view.findViewById(R.id.tv_character_name)
        vipBadgeView = view.findViewById(2131560152)
        avatarView = view.findViewById(R.id.sdv_avatar)
        subtitleView = view.findViewById(R.id.tv_character_subtitle)
        descriptionView = view.findViewById(R.id.tv_character_description)
        optionsPanel = view.findViewById(R.id.options_panel)
        emptyButton = view.findViewById(R.id.btn_clear_messages)
        proBadgeView = view.findViewById(R.id.iv_share_new_tag)
        shareButton = view.findViewById(R.id.btn_share)
        reportButton = view.findViewById(R.id.btn_report)

        // 操作面板
        optionsPanel?.visibility = if (showPanel) View.VISIBLE else View.GONE

        // 绑定点击
        avatarView?.setOnClickListener { onAvatarClick(this, it) }
        // Each listener hands this dialog to a companion handler, which reads the callbacks and
        // characterInfo from it.
        emptyButton?.setOnClickListener { onEmptyClick(this, it) }
        shareButton?.setOnClickListener { onShareClick(this, it) }
        reportButton?.setOnClickListener { onReportClick(this, it) }
        closeButton?.setOnClickListener { onCloseClick(this, it) }

        // 分享入口状态
        if (ShareEntryManager.entryEnabled) {
            // The new tag and the share button are shown or hidden together based only on the
            // share-entry flag, whether or not onShareAction was supplied.
            proBadgeView?.visibility = View.VISIBLE
            shareButton?.visibility = View.VISIBLE
        } else {
            proBadgeView?.visibility = View.GONE
            shareButton?.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the container behind the inflated view transparent by setting its color to 0.
        val parent = view?.parent as? View
        parent?.setBackgroundColor(0)
    }

    /**
     * 创建视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Data is bound right after inflation, so the views are already filled when onViewCreated
        // runs.
        val view = inflater.inflate(R.layout.hostsdk_view_character_roleplay_panel_dialog, container)
        bindViews(view)
        bindData()
        return view
    }

    /**
     * 视图创建完成后，添加全局布局监听
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val viewTreeObserver = view.viewTreeObserver
        // Expansion waits for the first global layout, when the view has been attached to its
        // sheet parent.
        val listener = SheetLayoutListener(view)
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * 显示对话框
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)

        // The show event is sent after super.show has started the fragment transaction, and it
        // carries character_id in ext.
        StatsReporter.report(
            page = "rolecard",
            type = "show",
            value = "rolecard",
            ext = JSONObject().put("character_id", characterInfo.characterId)
        )
    }

    private fun clearCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * 首次布局完成后展开底部面板
     */
    private class SheetLayoutListener(private val rootView: View) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so the sheet is forced open once and not on every
            // later layout pass.
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // If the root has no View parent, there is nothing to expand and the sheet keeps its
            // default state.
            val parent = rootView.parent as? View ?: return
            BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {

        /**
         * 头像点击
         */
        private fun onAvatarClick(dialog: RoleCardDialog, view: View) {
            // This passes the character's avatar URL, and unlike the other buttons it leaves the
            // dialog open.
            dialog.onAvatarSelected?.invoke(dialog.characterInfo.avatarUrl)
        }

        /**
         * 清空消息点击
         */
        private fun onEmptyClick(dialog: RoleCardDialog, view: View) {
            // The click is reported before the callback runs, and the dialog is then dismissed
            // with state loss allowed, so the dismiss is still committed after the host has saved
            // its state.
            StatsReporter.report(page = "rolecard", type = "click", value = "empty", ext = JSONObject().put("character_id", dialog.characterInfo.characterId))
            dialog.onEmptyAction?.invoke()
            dialog.dismissAllowingStateLoss()
        }

        /**
         * 分享点击
         */
        private fun onShareClick(dialog: RoleCardDialog, view: View) {
            StatsReporter.report(page = "rolecard", type = "click", value = "share", ext = JSONObject().put("character_id", dialog.characterInfo.characterId))
            dialog.onShareAction?.invoke()
            dialog.dismissAllowingStateLoss()
        }

        /**
         * 举报点击，未设置回调时跳转反馈页
         */
        private fun onReportClick(dialog: RoleCardDialog, view: View) {
            StatsReporter.report(page = "rolecard", type = "click", value = "report", ext = JSONObject().put("character_id", dialog.characterInfo.characterId))
            
            // With no report callback, the feedback URL for this character goes to SchemeRouter.a
            // with the dialog's context, and a supplied callback fully replaces that fallback.
            if (dialog.onReportAction == null) {
                val url = ChatUrls.feedbackPageUrl(dialog.characterInfo.characterId)
                SchemeRouter.a(dialog.context, url)
            } else {
                dialog.onReportAction?.invoke()
            }
            
            dialog.dismissAllowingStateLoss()
        }

        /**
         * 关闭按钮点击
         */
        private fun onCloseClick(dialog: RoleCardDialog, view: View) {
            // Closing sends no stats event and only dismisses the dialog.
            dialog.dismissAllowingStateLoss()
        }
    }
}

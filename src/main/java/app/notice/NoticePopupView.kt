/*
 * Shows one notice message as a top banner and opens the message's scheme when the banner is
 * tapped. updateUi posts the binding to the UI thread, where the icon, title, description and
 * stored message are set together. The stored message then sets the auto-hide delay and drives the
 * click action, which TopBanner receives as its dismiss action.
 */
package app.notice

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import app.banner.TopBanner
import app.duplex.log.LogFacade
import rn.SchemeBuilder
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.wantalk.xiaoyan.R

/**
 * 顶部弹窗视图
 *
 * 用于展示顶部通知弹窗，支持自动隐藏和点击事件
 * 继承自 [TopBanner]，提供通知消息的展示功能
 *
 * @param context Android 上下文环境
 */
class NoticePopupView(context: Context) : TopBanner(context) {
    /** 弹窗图标视图 */
    var imageView: SimpleDraweeView? = null
    /** 弹窗标题文本视图 */
    var titleView: TextView? = null
    /** 弹窗描述文本视图 */
    var descriptionView: TextView? = null

    /**
     * 消息数据模型
     * 存储当前显示的消息相关信息，包括标题、内容、跳转链接等
     */
    private var data: WXMessageModel? = null

    /**
     * 获取布局ID
     *
     * @return 顶部弹窗的布局资源ID
     */
    override val layoutId: Int
        get() = R.layout.layout_notice_top_popup

    /**
     * 获取自动隐藏延迟时间
     *
     * 优先使用消息数据中的展示时长，若未设置则使用默认值
     *
     * @return 延迟隐藏的时间（毫秒）
     */
    override val autoHideDelay: Long
        get() {
        val delay = super.autoHideDelay
        val showDs = data?.showDs ?: 0L
        // A positive showDs wins, so a showDs of 5000 hides the banner after 5000 ms; a null or 0
        // value falls back to TopBanner's delay.
        if (showDs > 0L) {
            return showDs
        }
        return delay
    }

    /**
     * 获取消失动作
     *
     * @return 弹窗的点击动作
     */
    override val dismissAction: (() -> Unit)?
        get() = clickAction

    /**
     * 点击动作回调函数
     *
     * 处理用户点击事件，执行消息跳转并隐藏弹窗
     */
    private val clickAction: () -> Unit = {
        contentView?.let {
            // Navigation happens only with a non-empty schema and an inflated content view, and it
            // adds cmdFrom=im. Hiding the popup and cancelling the pending auto-hide run in every
            // case.
            if (data != null && data?.schema?.isNullOrEmpty() == false) {
                val builder = SchemeBuilder(data?.schema ?: "")
                builder.put("cmdFrom", "im")
                SchemeRouter.a(it.context, builder.build())
            }
        }
        hideImmediately()
        cancelHide()
        LogFacade.getLogger().d("msg_trace", "点击应用内弹窗，schema: ${data?.schema}")
    }

    /**
     * 内容视图填充完成回调
     *
     * 绑定视图组件的引用，为数据填充做准备
     *
     * @param contentView 内容视图
     */
    override fun onContentInflated(contentView: View) {
        imageView = contentView?.findViewById(R.id.sdv_notice_top_popup_icon)
        titleView = contentView?.findViewById(R.id.popup_notice_title)
        descriptionView = contentView?.findViewById(R.id.popup_notice_content)
    }

    /**
     * 更新UI显示
     *
     * 在主线程中执行UI更新，将数据绑定到各个视图组件
     *
     * @param data 要显示的消息数据
     */
    fun updateUi(data: WXMessageModel) {
        Log.d("NoticeInAppManager", "fresco isUIThread: ${UiThreadUtils.isOnUiThread()}")
        // data is assigned inside the posted block, so autoHideDelay and the click action see the
        // new message only after that block runs.
        UiThreadUtils.runOnUiThread {
            bindData(this, data)
        }
    }

    companion object {

        /**
         * Views not found in the layout stay null and are skipped; data is assigned after the
         * views are filled.
         */
        private fun bindData(view: NoticePopupView, data: WXMessageModel) {
            // 绑定数据到对应的视图组件
            view.imageView?.setImageURI(data.icon)
            view.titleView?.text = data.title
            view.descriptionView?.text = data.description
            view.data = data
        }
    }
}

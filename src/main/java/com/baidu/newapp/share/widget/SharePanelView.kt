/*
 * A vertical share panel with a title, a close button and a grid of share items, which restyles
 * itself when night mode changes. The init block inflates the layout into the panel, hooks up the
 * adapter, routes close clicks to closeEvent and applies the theme. setStyle applies optional
 * outline, header and item styles, and setItems sizes the grid from the item count. While attached
 * to a window the panel is subscribed to night mode events, and each event reruns refreshTheme.
 * refreshTheme installs a new background drawable, so corner radii set by setStyle apply only to
 * the background that exists at that moment.
 */
package com.baidu.newapp.share.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.skin.NightModeHelper
import com.baidu.searchbox.skin.callback.NightModeChangeListener
import app.share.IconHolder
import app.share.ItemList
import app.share.LabelInfo
import app.share.PanelStyle
import app.share.ShareItem
import app.share.ShareItemAdapter
import com.wantalk.xiaoyan.R

class SharePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NightModeChangeListener {

    /**
     * Each view is looked up by id on first access. The inflate call in init must run before any
     * of these is read.
     */
    private val shareTitle: TextView by lazy(ShareTitleLookup(this))
    private val shareClose: ImageView by lazy(ShareCloseLookup(this))
    private val sharePanelRV: RecyclerView by lazy(SharePanelRVLookup(this))
    private val adapter = ShareItemAdapter()
    /**
     * When false, onInterceptTouchEvent takes every touch, so no child view receives one.
     */
    private var clickAble = true
    private var closeEvent: (() -> Unit)? = null

    init {
        // Inflating with this panel as the root adds the layout's views as its children, which the
        // lazy lookups depend on.
        LayoutInflater.from(context).inflate(R.layout.panel_share_view, this)
        orientation = VERTICAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sharePanelRV.adapter = adapter
        shareClose.setOnClickListener { closeEvent?.invoke() }
        // This sets the background that setStyle's radius step later casts to LayerDrawable.
        refreshTheme()
    }

    fun setStyle(style: PanelStyle) {
        style.outline?.let { background ->
            background.bottomPadding.toInt().takeIf { it >= 0 }?.let { setPadding(0, 0, 0, it) }
            // Only GradientDrawable layers of a LayerDrawable background change; other backgrounds
            // are left alone. For example, radius 12 gives [12,12,12,12,0,0,0,0], which rounds the
            // top corners and keeps the bottom corners square.
            background.radius.toFloat().takeIf { it >= 0 }?.let { radius ->
                (this@SharePanelView.background as? LayerDrawable)?.let { drawable ->
                    for (idx in 0 until drawable.numberOfLayers) {
                        (drawable.getDrawable(idx) as? GradientDrawable)?.cornerRadii =
                            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                    }
                }
            }
        }
        style.header?.let { header ->
            header.title?.let { setPanelTitle(it) }
            header.close?.let { setPanelClose(it) }
        }
        style.item?.let { setPanelItem(it) }
    }

    private fun setPanelClose(iconHolder: IconHolder) {
        iconHolder.icon?.let(shareClose::setImageDrawable)
        // Sizes of zero or less leave the button's current layout size unchanged.
        iconHolder.size.toInt().takeIf { it > 0 }?.let { size ->
            with(shareClose.layoutParams) {
                width = size
                height = size
            }
        }
    }

    private fun setPanelTitle(labelInfo: LabelInfo) {
        // A blank label keeps the current text. The text size is read as pixels, and paddingStart
        // replaces all title padding with start padding only.
        labelInfo.label.takeIf { !it.isBlank() }?.let { shareTitle.text = it }
        labelInfo.textSize.toFloat().takeIf { it > 0 }?.let { shareTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        labelInfo.paddingStart.toInt().takeIf { it > 0 }?.let { shareTitle.setPadding(it, 0, 0, 0) }
    }

    private fun setPanelItem(itemList: ItemList<ShareItem>) {
        adapter.style = itemList
    }

    /**
     * 限制SpanCount的范围在1-5之间
     */
    fun clampSpanCount(spanCount: Int): Int {
        // Values of 0 or less give 1, 8 gives 5, and 3 stays 3.
        return spanCount.coerceAtLeast(1).coerceAtMost(5)
    }

    /**
     * 进行一些按夜晚模式的主题化适配
     */
    fun refreshTheme() {
        shareTitle.setTextColor(ResourcesCompat.getColor(resources, R.color.share_text_color, null))
        shareClose.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.share_close_drawable, null))
        background = ContextCompat.getDrawable(context, R.drawable.bg_share_view)
        // This makes the adapter rebind every item after the theme resources change.
        adapter.notifyDataSetChanged()
    }

    fun setCloseBtnShow(show: Boolean = true) {
        shareClose.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setPanelCloseEvent(event: (() -> Unit)?) {
        this.closeEvent = event
    }

    @Deprecated("\u4f7f\u7528 setPanelTitle(title: HeaderStyle.Title) \u65b9\u6cd5\u66ff\u4ee3")
    fun setPanelTitle(title: String) {
        shareTitle.text = title
    }

    fun setItems(items: ArrayList<ShareItem>) {
        // The column count follows the item count. For example, 3 items give one row of 3 columns,
        // 7 items give 5 columns over two rows, and an empty list gives 1 column.
        sharePanelRV.layoutManager = GridLayoutManager(context, clampSpanCount(items.size))
        adapter.setItems(items)
    }

    fun setPanelClickListener(block: (item: ShareItem) -> Unit) {
        adapter.onItemClick = block
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This subscription is paired with the unsubscribe in onDetachedFromWindow, so events
        // arrive only while the panel is attached.
        NightModeHelper.subscribeNightModeChangeEvent(this, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NightModeHelper.unsubscribeNightModeChangeEvent(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When clicks are disabled, returning true sends the whole gesture to onTouchEvent, which
        // consumes it.
        return if (clickAble) {
            super.onInterceptTouchEvent(ev)
        } else {
            true
        }
    }

    // Consumes every touch so it does not pass through the panel
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        // The theme is rebuilt whatever the flag value is, because the resources themselves
        // resolve the day or night variant.
        refreshTheme()
    }

    /**
     * 设置是否可以点击
     */
    fun setClickAble(able: Boolean) {
        clickAble = able
    }

    /**
     * This class acts as the lazy initializer for shareTitle, with the same pattern as the two
     * lookups below.
     */
    private class ShareTitleLookup(private val panelView: SharePanelView) : () -> TextView {
        override fun invoke(): TextView {
            return panelView.findViewById(R.id.share_panel_title)
        }
    }

    private class ShareCloseLookup(private val panelView: SharePanelView) : () -> ImageView {
        override fun invoke(): ImageView {
            return panelView.findViewById(R.id.share_panel_close)
        }
    }

    private class SharePanelRVLookup(private val panelView: SharePanelView) : () -> RecyclerView {
        override fun invoke(): RecyclerView {
            return panelView.findViewById(R.id.share_panel_rv)
        }
    }
}

/*
 * Feeds a RecyclerView with an optional single header cell, then the highlighted panel items, then
 * the regular ones, all placed by adapter position. getItemViewType splits positions into these
 * three kinds and onCreateViewHolder builds a matching holder. onBindViewHolder strips the header
 * offset before the per-kind bind methods fill in titles, icons (light or dark by night mode),
 * seconds tags and enabled state. Pill-shaped banner styles are rebuilt from color resources on
 * each request. Touch listeners swap pressed and released styles, while click actions pass the
 * bound item to onItemClicked.
 */
package app.list.decoration

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.panel.PanelItem
import banner.BannerStyle
import banner.BannerStyleBuilder
import click.setSingleClickListener
import com.baidu.searchbox.skin.NightModeHelper
import display.dp
import text.setTextColorRes

/**
 * Both lists are read on every count, type and bind call, so positions follow their current
 * contents; a null regular list makes the adapter report zero items.
 */
class ResultAdapter(
    private var context: Context,
    private var regularItems: List<PanelItem>?,
    private var highlightedItems: List<PanelItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adds one header cell at position 0 and shifts every item position by one; count, type lookup
     * and binding all read it through getHeaderCount.
     */
    var hasHeader = false
    /**
     * One-shot flag handed to the header holder on its next bind and then cleared by
     * onBindViewHolder, so later rebinds see false unless it is set again.
     */
    var headerFadeIn = false
    /**
     * Set by updateHeaderState and consumed the same one-shot way as headerFadeIn.
     */
    var headerChanged = false
    /**
     * When true, neither item kind shows its seconds tag, even for positive displaySeconds.
     */
    var suppressTags = false
    /**
     * Invoked with the bound item by both click actions; it is looked up at click time, so
     * assigning it after binding still takes effect.
     */
    var onItemClicked: ((PanelItem) -> Unit)? = null
    /**
     * Called from bindHighlightItem only for highlight-type items, once per bind, so it fires
     * again whenever a holder is rebound.
     */
    var onItemBound: ((PanelItem) -> Unit)? = null

    override fun getItemCount(): Int {
        // Without regular items the list is empty, whatever the highlighted ones hold
        val totalSize = regularItems?.let { regular -> regular.size + (highlightedItems?.size ?: 0) } ?: 0
        // Example: 3 regular, 2 highlighted and a header gives 6; with both lists empty the header
        // is dropped too and the count is 0.
        return if (totalSize != 0) totalSize + getHeaderCount() else 0
    }

    override fun getItemViewType(position: Int): Int {
        // 优先检查是否是头部
        if (position < getHeaderCount()) return 10002

        // 调整位置（减去头部数量）
        val adjustedPos = position - getHeaderCount()
        // With a header and 2 highlighted items, position 0 is the header, positions 1 and 2
        // become adjusted 0..1 and return 10001, and position 3 onward returns 10000.
        val highlightedCount = highlightedItems?.size ?: 0

        return if (highlightedCount != 0 && adjustedPos in 0..<highlightedCount)
            10001
        else
            10000
    }

    /**
     * Receives a position with the header already removed, so the highlighted items still fill its
     * first slots.
     */
    private fun bindRegularItem(holder: ResultItem.RegularViewHolder?, position: Int) {
        val regularHolder = holder as? ResultItem.RegularViewHolder ?: return
        val highlightedCount = highlightedItems?.size ?: 0
        // Skips the highlighted block to index regularItems; e.g. adjusted position 3 with 2
        // highlighted items reads regularItems[1]. An out-of-range index returns without touching
        // the holder.
        val item = if (highlightedCount == 0) {
            regularItems?.getOrNull(position)
        } else {
            regularItems?.getOrNull(position - highlightedCount)
        } ?: return

        regularHolder.prepare(holder)
        regularHolder.titleView.text = item.name

        // Text colour, released style and the press-feedback touch listener are applied only to
        // items whose type is not the highlight type.
        if (item.type != PanelItem.keys.highlightType()) {
            regularHolder.titleView.setTextColorRes(R.color.canvas_apply_dragging_ratio)
            BannerStyle.applyStyle(regularHolder.container, getReleasedStyle())
            regularHolder.container.setOnTouchListener(RegularTouchListener(regularHolder, this))
        }

        if (!NightModeHelper.isNightMode()) {
            regularHolder.iconView.setImageURI(item.iconLight)
        } else {
            regularHolder.iconView.setImageURI(item.iconDark)
        }
        regularHolder.container.setSingleClickListener(action = ItemClickAction(this, item))

        val displaySeconds = item.displaySeconds
        if (displaySeconds > 0 && !suppressTags) {
            regularHolder.showSecondsTag(displaySeconds)
        }
        if (item.enabled) {
            regularHolder.markEnabled(regularHolder.container, regularHolder.titleView)
        }

    }

    private fun bindHighlightItem(
        holder: ResultItem.HighlightViewHolder?,
        position: Int
    ) {
        val highlightHolder = holder as? ResultItem.HighlightViewHolder ?: return
        // Used as-is because highlighted items come first once the header offset is gone.
        val item = highlightedItems?.getOrNull(position) ?: return

        highlightHolder.prepare(holder)
        highlightHolder.titleView.text = item.name

        // Mirror of the regular path: highlight styling, touch feedback and the onItemBound
        // callback run only for highlight-type items.
        if (item.type == PanelItem.keys.highlightType()) {
            highlightHolder.titleView.setTextColorRes(R.color.center_editpad_hint_textsize)
            BannerStyle.applyStyle(highlightHolder.container, getHighlightReleasedStyle())
            highlightHolder.container.setOnTouchListener(HighlightTouchListener(highlightHolder, this))
            onItemBound?.invoke(item)
        }

        if (!NightModeHelper.isNightMode()) {
            highlightHolder.iconView.setImageURI(item.iconLight)
        } else {
            highlightHolder.iconView.setImageURI(item.iconDark)
        }
        highlightHolder.container.setSingleClickListener(action = HighlightClickAction(this, item))

        val displaySeconds = item.displaySeconds
        if (displaySeconds > 0 && !suppressTags) {
            highlightHolder.showSecondsTag(displaySeconds)
        }
        if (item.enabled) {
            highlightHolder.markEnabled(highlightHolder.container, highlightHolder.titleView)
        }

    }

    /**
     * Builds a pill shape with a 100dp corner radius and a 9dp shadow shifted 2dp down, filled
     * from startColor with endColor as the end color.
     */
    private fun createGradientStyle(startColor: Int, endColor: Int): BannerStyle {
        return BannerStyleBuilder()
            .setFillColor(startColor)
            .setCornerRadius(100.dp.toInt())
            .setShadowColor(context.resources.getColor(R.color.card_bar_bkgd, null))
            .setShadowRadius(9.dp.toInt())
            .setOffsetX(0)
            .setOffsetY(2.dp.toInt())
            .setShape(1)
            .setEndColor(endColor)
            .build()
    }

    /**
     * Same geometry and shadow as createGradientStyle, but filled from several colors.
     */
    private fun createMultiColorStyle(colors: IntArray, toColor: Int): BannerStyle {
        return BannerStyleBuilder()
            .setFillColors(colors)
            .setCornerRadius(100.dp.toInt())
            .setShadowColor(context.resources.getColor(R.color.card_bar_bkgd, null))
            .setShadowRadius(9.dp.toInt())
            .setOffsetX(0)
            .setOffsetY(2.dp.toInt())
            .setShape(1)
            .setEndColor(toColor)
            .build()
    }

    /**
     * Each style getter builds a fresh BannerStyle from resources on every call, including each
     * touch event the touch listeners handle.
     */
    fun getReleasedStyle(): BannerStyle {
        return createGradientStyle(
            context.resources.getColor(R.color.wallet_hole_bg_color, null),
            context.resources.getColor(R.color.card_bar_bkgd_end, null)
        )
    }

    fun getHighlightReleasedStyle(): BannerStyle {
        return createMultiColorStyle(
            intArrayOf(
                context.resources.getColor(R.color.recents_navigation_bar_bkgd_end, null),
                context.resources.getColor(R.color.recents_navigation_bar_gradient_end, null)
            ),
            context.resources.getColor(R.color.recents_navigation_bar_bkgd, null)
        )
    }

    /**
     * Differs from the released style only in its start color; the end color is shared.
     */
    fun getPressedStyle(): BannerStyle {
        return createGradientStyle(
            context.resources.getColor(R.color.wallet_hole_bg_pressed_color, null),
            context.resources.getColor(R.color.card_bar_bkgd_end, null)
        )
    }

    /**
     * Replaces all three highlight colors with their push variants.
     */
    fun getHighlightPressedStyle(): BannerStyle {
        return createMultiColorStyle(
            intArrayOf(
                context.resources.getColor(R.color.recents_navigation_bar_bkgd_push_start, null),
                context.resources.getColor(R.color.recents_navigation_bar_bkgd_push_end, null)
            ),
            context.resources.getColor(R.color.recents_navigation_bar_bkgd_push, null)
        )
    }

    /**
     * Holds the adapter rather than the callback, so whatever onItemClicked holds when the click
     * happens is used.
     */
    class ItemClickAction(private val adapter: ResultAdapter, private val item: PanelItem) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.onItemClicked?.invoke(item)
        }
    }

    class HighlightClickAction(private val adapter: ResultAdapter, private val item: PanelItem) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.onItemClicked?.invoke(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ResultItem.HighlightViewHolder -> {
                bindHighlightItem(holder, position - getHeaderCount())
            }

            is ResultItem.RegularViewHolder -> {
                bindRegularItem(holder, position - getHeaderCount())
            }

            is ResultItem.HeaderViewHolder -> {
                // The flags are passed before being cleared, so only this bind sees them and later
                // header binds do not repeat the fade-in or change.
                holder.bind(this, headerFadeIn, headerChanged)
                headerFadeIn = false
                headerChanged = false
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The header is a bare View 103dp wide with no layout resource.
            10002 -> {
                // 创建头部ViewHolder
                val view = View(parent.context)
                val width = 103.dp.toInt()
                view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                ResultItem.HeaderViewHolder(view)
            }

            10001 -> {
                // Both item kinds inflate the same layout resource and differ only in holder
                // class; any view type other than 10002 or 10001 yields a regular holder.
                val view = LayoutInflater.from(parent.context).inflate(2131886872, parent, false)
                ResultItem.HighlightViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131886872, parent, false)
                ResultItem.RegularViewHolder(view)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Header holders have nothing to release, so only the two item holder kinds are recycled.
        if (holder is ResultItem.RegularViewHolder) {
            holder.recycle()
        }
        if (holder is ResultItem.HighlightViewHolder) {
            holder.recycle()
        }
    }

    companion object {
        private class RegularTouchListener(
            val holder: ResultItem.RegularViewHolder,
            val adapter: ResultAdapter
        ) : View.OnTouchListener {
            /**
             * Returning false leaves the event unconsumed, so the view still handles it and its
             * single-click listener can fire.
             */
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                onRegularTouch(holder, adapter, v, event)
                return false
            }
        }

        private class HighlightTouchListener(
            val holder: ResultItem.HighlightViewHolder,
            val adapter: ResultAdapter
        ) : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                onHighlightTouch(holder, adapter, v, event)
                return false
            }
        }

        @JvmStatic
        private fun onRegularTouch(
            holder: ResultItem.RegularViewHolder,
            adapter: ResultAdapter,
            v: View,
            event: MotionEvent
        ): Boolean {
            // Down shows the pressed style, while up and cancel restore the released one, so a
            // cancelled gesture does not leave the cell pressed; moves keep the current style.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    BannerStyle.applyStyle(holder.container, adapter.getPressedStyle())
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    BannerStyle.applyStyle(holder.container, adapter.getReleasedStyle())
                }
            }
            return false
        }

        @JvmStatic
        private fun onHighlightTouch(
            holder: ResultItem.HighlightViewHolder,
            adapter: ResultAdapter,
            v: View,
            event: MotionEvent
        ): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    BannerStyle.applyStyle(holder.container, adapter.getHighlightPressedStyle())
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    BannerStyle.applyStyle(holder.container, adapter.getHighlightReleasedStyle())
                }
            }
            return false
        }
    }

    /**
     * 0 or 1; when present, the header is always position 0.
     */
    private fun getHeaderCount(): Int {
        return if (hasHeader) 1 else 0
    }

    /**
     * Does nothing without a header and cannot add one; show true marks the header changed and
     * rebinds position 0, while false removes it.
     */
    fun updateHeaderState(show: Boolean) {
        if (hasHeader) {
            if (show) {
                headerChanged = true

                // 头部已存在且需要更新显示
                notifyItemChanged(0)
            } else {
                // 需要删除头部
                removeHeader()
            }
        }
    }

    /**
     * The flag is cleared before notifyItemRemoved so getItemCount already excludes the header
     * when RecyclerView asks; the guard stops a second removal notice.
     */
    private fun removeHeader() {
        if (hasHeader) {
            hasHeader = false
            notifyItemRemoved(0)  // 通知头部被删除
        }
    }
}

/*
 * Full-screen overlay that shows a menu list inside a side-bar content area. show attaches it to
 * an activity's content view and dismiss removes it again. When from is "from_input_panel_picker"
 * it uses a different style, turns on a custom scroll bar driven by scroll callbacks, adds one
 * item decoration, and clamps the panel's position and height in layoutContent. A tap outside the
 * inner content closes the menu, with animation when an animator is set. The autoHideTask runnable
 * is shared between scheduleAutoHide and cancelAutoHide, and skin changes restyle the menu through
 * refreshMenu while it is attached.
 */
package com.baidu.newapp.widget.dialog.menu

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AdoreAnimator
import com.baidu.searchbox.skin.model.SkinModeType
import display.DisplayUtils
import picker.menu.AdoreAnimationHelper
import picker.menu.AdoreItemDecoration
import ranges.RangeUtils
import skin.SkinBinder
import skinlistener.SkinAware
import views.ViewUtils

class CommonMenuView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkinAware {

    var animator: AdoreAnimator? = null
    private var menuAdapter: RecyclerView.Adapter<*>? = null
    /**
     * These lazy lookups first run inside init's refreshMenu, after the inflate call, so the views
     * already exist when they are resolved.
     */
    val contentArea: SideBarLayout by lazy { findViewById<SideBarLayout>(2131559192) }
    private val realAreaContent: LinearLayout by lazy { findViewById<LinearLayout>(2131560747) }
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(2131559163).apply {
            layoutManager = LinearLayoutManager(context)
        }
    }
    private var visibilityListener: VisibilityListener? = null
    /**
     * The init block's refreshMenu runs while this is still null, so the default style is applied
     * first. show calls refreshMenu again, which picks up a value set after construction.
     */
    var from: String? = null

    /**
     * Holds the runnable that scheduleAutoHide creates and reuses. cancelAutoHide sets it back to
     * null, so the next schedule builds a fresh one.
     */
    private var autoHideTask: Runnable? = null

    init {
        LayoutInflater.from(context).inflate(2131886331, this)
        refreshMenu()
    }

    fun getMenuAdapter(): RecyclerView.Adapter<*>? = menuAdapter

    /**
     * The adapter is also set on recyclerView, so refreshMenu's notifyDataSetChanged reaches it.
     */
    fun setMenuAdapter(adapter: RecyclerView.Adapter<*>?) {
        menuAdapter = adapter
        recyclerView.adapter = adapter
    }

    fun setOnVisibilityListener(listener: VisibilityListener) {
        visibilityListener = listener
    }

    /**
     * Posting defers positioning until contentArea has been laid out, so the width and height that
     * layoutContent reads are measured values.
     */
    fun setContentAreaPosition(leftMargin: Int, topMargin: Int) {
        contentArea.post { positionContent(this@CommonMenuView2, leftMargin, topMargin) }
    }

    /**
     * The listener is added only for the picker source, and each call adds another one.
     */
    fun setOnScrollListener() {
        if (from == "from_input_panel_picker") {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Dragging cancels any pending hide and shows the scroll bar. Going idle
                    // schedules the hide again, 2000 ms later.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        cancelAutoHide()
                        contentArea.showScrollBar()
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleAutoHide()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val scrolledY = recyclerView.computeVerticalScrollOffset()
                    val range = recyclerView.computeVerticalScrollRange()
                    val containerHeight = recyclerView.height

                    // Skips the update before layout or when there is no scroll range, which
                    // avoids dividing by zero.
                    if (range <= 0 || containerHeight <= 0) return

                    val containerHeightF = containerHeight.toFloat()
                    // The bar's share of the container equals the visible share of the content.
                    // For example, a height of 400 and a range of 1600 give a bar of 100.
                    val barHeight = (containerHeightF / range.toFloat() * containerHeightF)

                    contentArea.setScrollBarHeight(barHeight)
                    // The bar position works out to offset / range × height. With an offset of
                    // 800, 100 × 800 / 400 = 200, which equals 800 / 1600 × 400.
                    contentArea.setScrollBarY(barHeight * (scrolledY.toFloat() / containerHeight.toFloat()))

                    if (contentArea.scrollBarShown) {
                        contentArea.setScrollBarScrolling(true)
                    }
                }

            })
        }
    }

    fun cancelAutoHide() {
        autoHideTask?.let {
            recyclerView.removeCallbacks(it)
        }
        autoHideTask = null
    }

    /**
     * Hides the view, clears the auto-hide state and resets the content area, then detaches the
     * view before telling the listener it is no longer visible.
     */
    fun dismiss() {
        visibility = View.GONE
        cancelAutoHide()
        contentArea.reset()
        (parent as? ViewGroup)?.removeView(this)
        visibilityListener?.onVisibilityChanged(false)
    }

    /**
     * When animator is null, dismiss runs at once. Otherwise it is handed to the animator as its
     * completion callback.
     */
    fun dismissAnimated() {
        animator?.dismiss(contentArea) {
            dismiss()
        } ?: dismiss()
    }

    fun refreshMenu() {
        if (from == "from_input_panel_picker") {
            ViewUtils.applyStyle(contentArea, 2131494391)
            contentArea.enableScrollBar()
        } else {
            ViewUtils.applyStyle(contentArea, 2131493879)
        }
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Removing the view from any current parent first lets show be called again without adding a
     * view that already has a parent. The -1, -1 layout params make the overlay fill the content
     * view.
     */
    fun show(activity: Activity?) {
        (parent as? ViewGroup)?.removeView(this)
        activity?.findViewById<ViewGroup>(android.R.id.content)
            ?.addView(this, FrameLayout.LayoutParams(-1, -1))

        contentArea.visibility = View.INVISIBLE

        visibility = View.VISIBLE
        // Checking the existing decorations means repeated show calls add at most one
        // AdoreItemDecoration.
        if (from == "from_input_panel_picker" &&
            (0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is AdoreItemDecoration }
        ) {
            recyclerView.addItemDecoration(AdoreItemDecoration())
        }
        animator?.show(contentArea)
        visibilityListener?.onVisibilityChanged(true)
        refreshMenu()
    }

    /**
     * An existing runnable is reused after removing it from recyclerView, and it is then posted on
     * this view with a 2000 ms delay.
     */
    fun scheduleAutoHide() {
        if (autoHideTask == null) {
            autoHideTask = Runnable { hideMenu(this@CommonMenuView2) }
        } else {
            recyclerView.removeCallbacks(autoHideTask)
        }
        autoHideTask?.let {
            postDelayed(it, 2000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinBinder.bind(this, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinBinder.unbind(this)
    }

    /**
     * On ACTION_DOWN, the raw screen point is tested against the global visible rect of
     * realAreaContent. A touch outside it is consumed and starts an animated dismiss, while
     * touches inside fall through to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            realAreaContent.getGlobalVisibleRect(rect)

            if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                dismissAnimated()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onSkinModeChanged(skinMode: SkinModeType) {
        refreshMenu()
    }

    /**
     * hideMenu only hides the scroll bar through hideContentArea; it does not dismiss the menu.
     */
    companion object {
        @JvmStatic
        fun hideMenu(view: CommonMenuView2) {
            hideContentArea(view)
        }

        @JvmStatic
        fun positionContent(view: CommonMenuView2, leftMargin: Int, topMargin: Int) {
            layoutContent(view, leftMargin, topMargin)
        }

        @JvmStatic
        fun hideContentArea(view: CommonMenuView2) {
            view.contentArea.hideScrollBar()
        }

        @JvmStatic
        fun layoutContent(view: CommonMenuView2, leftMargin: Int, topMargin: Int) {
            // The cast requires contentArea's layout params to be FrameLayout.LayoutParams.
            val params = view.contentArea.layoutParams as FrameLayout.LayoutParams
            params.gravity = 0x800033 // Gravity.START | Gravity.TOP

            if (view.from == "from_input_panel_picker") {
                // Centres the panel on the given x. For example, x = 500 and width = 300 give 350.
                // A result below the inset offset is raised to the inset.
                params.leftMargin = leftMargin - view.contentArea.width / 2
                val screenWidth = view.context.resources.displayMetrics.widthPixels
                if (params.leftMargin < AdoreAnimationHelper.dimens.getInsetOffset()) {
                    params.leftMargin =
                        AdoreAnimationHelper.dimens.getInsetOffset().toInt()
                } else if (params.leftMargin + view.contentArea.width > screenWidth) {
                    // When the panel would overflow the right edge, it is anchored to END instead.
                    // For example, screen 1080, left 900 and width 300 give a rightMargin of -120,
                    // so the inset is used instead, and leftMargin is cleared.
                    params.gravity = 0x800035 // Gravity.END | Gravity.TOP
                    val rightMargin =
                        screenWidth - params.leftMargin - view.contentArea.width
                    params.rightMargin =
                        if (rightMargin > AdoreAnimationHelper.dimens.getInsetOffset()) {
                            rightMargin
                        } else {
                            AdoreAnimationHelper.dimens.getInsetOffset().toInt()
                        }
                    params.leftMargin = 0
                }

                // adjustedTop is the vertical room the code allows above the anchor once the
                // small, large and bottom offsets are applied.
                val adjustedTop = (topMargin - AdoreAnimationHelper.dimens.getSmallOffset() -
                        AdoreAnimationHelper.dimens.getLargeOffset() +
                        2 * AdoreAnimationHelper.dimens.getBottomOffset())

                val firstItem = view.recyclerView
                    .findViewHolderForAdapterPosition(0)
                    ?.itemView

                val itemHeight = firstItem?.height ?: 0
                // With a laid-out first item, RangeUtils.coerceAtMost caps adjustedTop by 6 ×
                // dp(23) + 6.5 item heights + dp(72). Without one, only adjustedTop applies.
                val maxHeight = if (itemHeight > 0) {
                    RangeUtils.coerceAtMost(
                        adjustedTop.toFloat(),
                        DisplayUtils.dp(23) * 6 + 6.5f * itemHeight + DisplayUtils.dp(72)
                    )
                } else {
                    adjustedTop.toFloat()
                }

                // A panel taller than the cap gets its height clamped. Its top margin then depends
                // on which limit won: if adjustedTop won, a fixed margin of large minus bottom
                // offset is used; otherwise the bottom edge sits just above the anchor.
                if (view.contentArea.height > maxHeight) {
                    params.height = maxHeight.toInt()
                    params.topMargin = if (maxHeight == adjustedTop.toFloat()) {
                        (AdoreAnimationHelper.dimens.getLargeOffset() - AdoreAnimationHelper.dimens.getBottomOffset()).toInt()
                    } else {
                        (topMargin - AdoreAnimationHelper.dimens.getSmallOffset() -
                                maxHeight + AdoreAnimationHelper.dimens.getBottomOffset()).toInt()
                    }
                } else {
                    // A panel that fits keeps its height, and its bottom is placed at topMargin −
                    // small offset + bottom offset.
                    params.topMargin = (topMargin - AdoreAnimationHelper.dimens.getSmallOffset() -
                            view.contentArea.height + AdoreAnimationHelper.dimens.getBottomOffset()).toInt()
                }
            } else {
                // For other sources, the margins are used exactly as given.
                params.leftMargin = leftMargin
                params.topMargin = topMargin
            }

            // Reassigning the params requests a new layout, so the new margins and height take
            // effect.
            view.contentArea.layoutParams = params
        }
    }
}

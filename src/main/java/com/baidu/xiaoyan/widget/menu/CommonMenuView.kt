/*
 * Shows a floating menu as a full-screen overlay on an activity's content view, with a card of
 * items placed above or below a target view and an optional pointer arrow. Items set through
 * menuItems or menuAdapter reach the lazily found RecyclerView. setContentShowArrow creates the
 * arrow; setContentTargetView then measures the card, picks the side with room, places it and
 * moves the arrow to the matching edge. showArrow and arrowAbove are shared with refreshLayout,
 * which sets padding from them. showInActivity attaches and animates in; a touch outside the card
 * animates out, and dismiss detaches and notifies the listener.
 */
package com.baidu.xiaoyan.widget.menu

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui3.DividerDecoration
import app.view.MenuAnimator
import app.view.ViewVisibilityController
import app.menu.CommonMenuViewItem
import app.menu2.DefaultCommonMenuViewItem
import app.menu2.MenuAdapter
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.xiaoyan.R

class CommonMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups resolve on first use, which must come after init has inflated the layout into
     * this view.
     */
    private val contentArea by lazy { findViewById<LinearLayout>(R.id.content_container_layout) }
    private val realAreaContent by lazy { findViewById<LinearLayout>(R.id.content_container_real_area_layout) }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(context, LinearLayoutManager.VERTICAL))
        }
    }
    private var arrowView: ImageView? = null
    private var showArrow = false
    private var targetView: View? = null
    // 目标视图下方空间足够时，内容显示在目标下方，箭头位于内容上方
    private var arrowAbove = false
    /**
     * 来源，记录菜单的显示来源
     */
    var from: String? = null
    /**
     * 菜单内容的适配器
     */
    var menuAdapter: RecyclerView.Adapter<*>? = null
        set(value) {
            // Pushing the adapter straight to the list means any later assignment swaps what is
            // displayed.
            field = value
            recyclerView.adapter = value
        }
    /**
     * 动画制定器
     */
    var animator: MenuAnimator = ViewVisibilityController()
    /**
     * 用于监听内容显示与隐藏的状态
     */
    private var visibilityListener: OnVisibilityListener? = null

    /** A menu whose taps on an item also close it ([autoDismiss]). */
    constructor(context: Context, autoDismiss: Boolean) : this(context) {
        // This body runs after every property initializer, so the false default below does not
        // overwrite the value passed here.
        this.autoDismiss = autoDismiss
    }

    /** Whether a tap on an item closes the menu once the item has run. */
    var autoDismiss = false

    /** The menu's items as a group chat's menu gives them (each with its icon key, label and action). */
    var menuItems: List<CommonMenuViewItem> = emptyList()
        set(value) {
            field = value
            // Each assignment builds a fresh MenuAdapter and installs it through menuAdapter's
            // setter.
            menuAdapter = MenuAdapter().apply {
                // The original item travels as clickData so the click handler can cast it back and
                // run its action.
                setItems(value.mapIndexed { index, item -> DefaultCommonMenuViewItem(index, item.text, clickData = item) })
                setOnItemClick { _, clickData, _ ->
                    (clickData as CommonMenuViewItem).onClick?.invoke()
                    // The item's action runs before the menu closes.
                    if (autoDismiss) dismiss()
                }
            }
        }

    /** The group chat's name for [showInActivity]. */
    fun show(activity: Activity) = showInActivity(activity)

    interface OnVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.xy_menu_view, this)
        // At this point showArrow is false, so only the background is set and the list refreshed.
        refreshLayout()
    }

    fun updateArrow(above: Boolean) {
        // No-op until setContentShowArrow has created the arrow.
        val arrow = arrowView ?: return
        // Removing and re-adding lets the arrow become either the first child or the last one.
        contentArea.removeView(arrow)
        val arrowLayoutParams = MarginLayoutParams(
            resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_width),
            resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_height)
        )
        // When above is true the arrow goes first, at the card's top edge facing a target above
        // it; otherwise it is appended at the bottom edge.
        if (above) {
            arrow.setImageResource(R.drawable.bg_menu_arrow_white_bottom)
            arrowLayoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_offsetY)
            contentArea.addView(arrow, 0, arrowLayoutParams)
        } else {
            arrow.setImageResource(R.drawable.bg_menu_arrow_white_top)
            arrowLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_offsetY)
            contentArea.addView(arrow, arrowLayoutParams)
        }
        // Reapplies padding so the wider edge matches the arrow's new side.
        refreshLayout()
    }

    fun setContentAreaPosition(x: Int, y: Int) {
        // The cast requires the card's parent in the layout to be a FrameLayout; x and y become
        // margins from its top-start corner.
        contentArea.layoutParams = (contentArea.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = x
            topMargin = y
        }
    }

    fun setContentShowArrow(show: Boolean) {
        showArrow = show
        refreshLayout()
        val arrow = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
        // Starts at index 0 with a bottom margin; setContentTargetView later moves it to the
        // chosen side.
        contentArea.addView(arrow, 0, MarginLayoutParams(
            resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_width),
            resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_height)
        ).apply {
            bottomMargin = resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_offsetY)
        })
        arrowView = arrow
    }

    fun setContentTargetView(view: View) {
        targetView = view
        val displayWidth = ScreenInfo.getDisplayWidth(context)
        val displayHeight = ScreenInfo.getDisplayHeight(context)
        val widthSpec = MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.AT_MOST)
        val heightSpec = MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.AT_MOST)
        // Measuring with AT_MOST screen bounds gives the card's natural size before it is laid
        // out.
        contentArea.measure(widthSpec, heightSpec)
        val contentHeight = contentArea.measuredHeight
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // E.g. display height 2000, target bottom 1200, card 600: 800 > 600, so the card goes
        // below the target.
        arrowAbove = displayHeight - rect.bottom > contentHeight
        // Centred on the screen regardless of the target's x: width 1080, card 600 gives x = 240.
        val x = (displayWidth - contentArea.measuredWidth) / 2
        val y = if (arrowAbove) {
            // With padding 30 and arrow height 20, y = bottom − 10.
            rect.bottom - (resources.getDimensionPixelSize(R.dimen.xy_menu_content_padding) - resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_height))
        } else {
            // With card 600, padding 30 and arrow height 20, y = top − 590.
            rect.top - (contentHeight - resources.getDimensionPixelSize(R.dimen.xy_menu_content_padding) + resources.getDimensionPixelSize(R.dimen.xy_menu_content_arrow_height))
        }
        setContentAreaPosition(x, y)
        updateArrow(arrowAbove)
    }

    fun setOnVisibilityListener(listener: OnVisibilityListener) {
        visibilityListener = listener
    }

    fun dismiss() {
        // When not attached, the removal is skipped but the listener still receives false.
        visibility = View.GONE
        (parent as? ViewGroup)?.removeView(this)
        visibilityListener?.onVisibilityChanged(false)
    }

    fun animateDismiss() {
        // dismiss is handed to the animator as the callback for when it finishes.
        animator.dismiss(contentArea) {
            dismiss()
        }
    }

    fun refreshLayout() {
        contentArea.setBackgroundResource(R.drawable.bg_menu_content_white)
        if (showArrow) {
            val arrowOffsetX = resources.getDimensionPixelSize(R.dimen.xy_menu_content_padding)
            // The edge facing the arrow gets padding_with_arrow; the other three get the plain
            // padding.
            val arrowOffsetY = resources.getDimensionPixelSize(R.dimen.xy_menu_content_padding_with_arrow)
            if (arrowAbove) {
                contentArea.setPadding(arrowOffsetX, arrowOffsetY, arrowOffsetX, arrowOffsetX)
            } else {
                contentArea.setPadding(arrowOffsetX, arrowOffsetX, arrowOffsetX, arrowOffsetY)
            }
        }
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * 显示到指定Activity上，并展示Menu Content
     */
    fun showInActivity(activity: Activity?) {
        (parent as? ViewGroup)?.removeView(this)
        // With a null activity nothing is attached, yet the visibility change and the listener
        // call still happen.
        val decorView = activity?.findViewById<ViewGroup>(android.R.id.content)
        decorView?.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The card starts invisible so the animator decides how it appears.
        contentArea.visibility = View.INVISIBLE
        visibility = View.VISIBLE
        animator.show(contentArea)
        visibilityListener?.onVisibilityChanged(true)
        refreshLayout()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val rect = Rect()
                realAreaContent.getGlobalVisibleRect(rect)
                // Raw screen coordinates are compared with the card's global rect, so a down-press
                // anywhere on the overlay outside the card closes it and consumes the event.
                if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    animateDismiss()
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }
}

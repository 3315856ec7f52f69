/*
 * Builds a bottom tab bar from an inflated layout and keeps the badges on its tabs in step with
 * event-bus events. While the bar is attached to a window it is registered on the default bus for
 * badge-count and chunk-cache events, and the companion functions handle those two event types for
 * a given bar. Each one looks up its tab in the tab provider, maps that tab's position to its
 * badge and text views, and then shows, hides or re-anchors the badge. Badge placement is rebuilt
 * on every update from the tab text's current measured size.
 */
package com.baidu.xiaoyan.home.view.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import bottombar.listeners.HomeBottomBarChangeAction
import bottombar.listeners.HomeBottomBarStateAction
import bottombar.listeners.TabItemsProvider
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.ui.view.BadgeView
import com.baidu.searchbox.ui.view.BadgeView.CountFormatType
import com.baidu.searchbox.ui.view.BadgeView.Type
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.xiaoyan.R
import event.BadgeCountEvent
import event.ChunkCache
import viewext.ViewUtils

class HomeBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must be set before events arrive: while it is null, lastTabId is an empty string and both
     * companion functions return without touching any view.
     */
    internal var tabConfig: TabItemsProvider? = null

    val lastTabId: String
        get() {
            // With no selection (-1), index 0 picks the first tab; a null provider or tab list
            // yields an empty string.
            val index = if (selectedIndex == -1) 0 else selectedIndex
            return tabConfig?.getTabs()?.get(index)?.tabId ?: ""
        }

    private var selectedIndex = -1

    /**
     * Lazy, so the lookup runs on first use rather than during property initialisation, which
     * happens before init inflates the layout.
     */
    val tabsContainer: ViewGroup by lazy { findViewById(R.id.fl_content) }

    private var badgeEndMargin = resources.getDimensionPixelSize(R.dimen.px_10)

    private var badgeStartMargin = badgeEndMargin

    private var textEndMargin = resources.getDimensionPixelSize(R.dimen.px_17)

    /**
     * Starts equal to the px_17 size and is used as the vertical inset from the text's bottom edge
     * in setBadgeConstraints.
     */
    private var textBottomMargin = textEndMargin

    /**
     * Only the three listed ordinals have badge views; any other position returns null, so the
     * companion functions skip that tab.
     */
    fun getBadgeView(pos: Int): BadgeView? {
        return when (pos) {
            BottomBarTabPos.FIRST_TAB.ordinal -> findViewById<BadgeView>(R.id.first_tab_badge)
            BottomBarTabPos.SECOND_TAB.ordinal -> findViewById<BadgeView>(R.id.second_tab_badge)
            BottomBarTabPos.FOURTH_TAB.ordinal -> findViewById<BadgeView>(R.id.fourth_tab_badge)
            else -> null
        }
    }

    fun getTabTextView(pos: Int): StrokePaddingTextView? {
        return when (pos) {
            BottomBarTabPos.FIRST_TAB.ordinal -> findViewById<StrokePaddingTextView>(R.id.first_tab_text)
            BottomBarTabPos.SECOND_TAB.ordinal -> findViewById<StrokePaddingTextView>(R.id.second_tab_text)
            BottomBarTabPos.FOURTH_TAB.ordinal -> findViewById<StrokePaddingTextView>(R.id.fourth_tab_text)
            else -> null
        }
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the bar.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.home_bottom_bar_content, this)
        ViewUtils.applyBackground(this, R.drawable.home_bottom_bar_bg)
        // An empty listener keeps taps on the bar from reaching the views beneath it.
        setOnClickListener { }
    }

    fun registerEvents() {
        BdEventBus.default.register(this, BadgeCountEvent::class.java, 1, HomeBottomBarStateAction(this))
        BdEventBus.default.register(this, ChunkCache::class.java, 1, HomeBottomBarChangeAction(this))
    }

    fun unregisterEvents() {
        BdEventBus.default.unregister(this)
    }

    /**
     * Registering on attach and unregistering on detach ties event delivery to the time the bar is
     * on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterEvents()
    }

    /**
     * Anchors the badge's bottom and left edges to the text's, using offsets derived from the
     * text's current width and height, which are 0 before layout. Example with text 60×40 px,
     * badgeEndMargin 10, textBottomMargin 17: a DOT gets bottom offset 40−17=23 and left offset
     * 60−10=50; otherwise, if px_30 is 30 px and px_17 is 17 px, bottom is 40−30−17=−7 and left is
     * 60−17−10=33.
     */
    fun setBadgeConstraints(
        badgeView: BadgeView,
        tabText: StrokePaddingTextView,
        type: Type
    ) {
        val constraintSet = ConstraintSet()
        // If the badge's parent is not a ConstraintLayout, no constraints are changed.
        val parentView = badgeView.parent as? ConstraintLayout ?: return
        // Cloning copies the parent's existing constraints, so only the two connections below
        // change.
        constraintSet.clone(parentView)
        when (type) {
            Type.DOT -> {
                constraintSet.connect(
                    badgeView.id,
                    BOTTOM,
                    tabText.id,
                    BOTTOM,
                    tabText.height - textBottomMargin
                )
                constraintSet.connect(
                    badgeView.id,
                    LEFT,
                    tabText.id,
                    LEFT,
                    tabText.width - badgeEndMargin
                )
            }

            else -> {
                val badgeHeight = resources.getDimensionPixelSize(R.dimen.px_30)
                val textEndDimen = resources.getDimensionPixelSize(R.dimen.px_17)
                constraintSet.connect(
                    badgeView.id,
                    BOTTOM,
                    tabText.id,
                    BOTTOM,
                    tabText.height - badgeHeight - textBottomMargin
                )
                constraintSet.connect(
                    badgeView.id,
                    LEFT,
                    tabText.id,
                    LEFT,
                    tabText.width - textEndDimen - badgeEndMargin
                )
            }
        }
        constraintSet.applyTo(parentView)
    }

    companion object {
        /** The home tab's unread count (the bus hands it over through HomeBottomBarStateAction). */
        @JvmStatic
        fun forwardBadgeEvent(bar: HomeBottomBarView, event: BadgeCountEvent) {
            // 更新底部tab的数字角标
            val count = event.count
            // The first tab with id "home" is used; without one, the event is ignored.
            val item = bar.tabConfig?.getTabs()?.find {
                it.tabId == "home"
            } ?: return
            val badge = bar.getBadgeView(item.position.ordinal)
            val title = bar.getTabTextView(item.position.ordinal)
            if (badge != null && title != null) {
                // A positive count shows a small-text badge formatted with the MAX_99 cap; zero or
                // a negative count hides it.
                if (count > 0) {
                    val badgeType = Type.SMALL_TEXT
                    badge.apply {
                        setType(badgeType)
                        setBadgeCount(count)
                        setCountFormatType(CountFormatType.MAX_99)
                    }
                    // Runs after setType so the offsets match the badge type just set.
                    bar.setBadgeConstraints(badge, title, badgeType)
                    badge.visibility = View.VISIBLE
                } else {
                    badge.visibility = View.GONE
                }
            }
        }

        /** The "my" tab's red dot (the bus hands it over through HomeBottomBarChangeAction). */
        @JvmStatic
        fun forwardDotEvent(bar: HomeBottomBarView, event: ChunkCache) {
            // 更新底部tab的小红点
            val item = bar.tabConfig?.getTabs()?.find {
                // Only the tab with id "my" takes the red dot.
                it.tabId == "my"
            } ?: return
            val badge = bar.getBadgeView(item.position.ordinal)
            val title = bar.getTabTextView(item.position.ordinal)
            if (badge != null && title != null) {
                val badgeType = Type.DOT
                badge.apply {
                    setType(badgeType)
                }
                bar.setBadgeConstraints(badge, title, badgeType)
                // Constraints are recomputed even when the event hides the dot.
                badge.visibility = if (event.visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Mutable holder; position's ordinal is what selects the badge and text views.
     */
    data class TabItem(var tabId: String, var position: BottomBarTabPos)

}

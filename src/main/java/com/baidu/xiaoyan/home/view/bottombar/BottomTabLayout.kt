/*
 * A three-slot bottom tab bar that inflates a fixed layout, binds each TabInfo's title and click
 * handler to the slot chosen by its position, and restyles the text, background and app theme
 * whenever the current tab changes. Clicks reach selectPosition through dispatchTabClick and
 * handleTabClick, and the optional checkSelectAble gate can delay or block them. A completed
 * switch updates lastPosition and then currentPosition, and their setters notify
 * TabSelectedListener only on real changes. onTabSelected fires for every completed selection.
 */
package com.baidu.xiaoyan.home.view.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.searchbox.ui.view.BadgeView
import viewext.ViewUtils
import bottombar.listeners.BottomTabClickListener
import clickeffect.ClickUtils
import com.baidu.xiaoyan.R
import theme.UiThemeHelper

class BottomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment rebinds every tab and reapplies styling. Null leaves texts and listeners
     * untouched but still restyles.
     */
    var tabList: List<TabInfo>? = null
        set(value) {
            field = value
            bindTabs()
        }

    var selectedListener: TabSelectedListener? = null

    // Optional gate: receives the target position and the action that performs the switch
    var checkSelectAble: ((pos: Int, onSelect: () -> Unit) -> Unit)? = null

    /**
     * The view is looked up lazily, so the lookup runs only after init has inflated the layout.
     * The first access comes from setSecondBadgeCount in init.
     */
    private val badgeViewSecond by lazy {
        findViewById<BadgeView>(R.id.badge_view_second).apply {
            setType(BadgeView.Type.BIG_TEXT)
            this.setCountFormatType(BadgeView.CountFormatType.MAX_99)
        }
    }

    /**
     * Holds a BottomBarTabPos ordinal and must stay within 0..2, because currentTabPos indexes
     * values() with it. An equal value causes no callback and no restyling.
     */
    var currentPosition = BottomBarTabPos.FIRST_TAB.ordinal
        set(pos) {
            if (field != pos) {
                field = pos
                selectedListener?.onCurrentPositionChanged(pos)
                setUiResource()
            }
        }

    /**
     * Stays -1 until the first real tab switch.
     */
    var lastPosition = -1
        set(pos) {
            if (field != pos) {
                field = pos
                selectedListener?.onLastPositionChanged(pos)
            }
        }

    /**
     * Inflation must come first, since bindTabs and the badge lookup both find views among the
     * inflated children. tabList is still null here, so bindTabs only applies the styling.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.home_widget_bottom_tab, this)
        bindTabs()
        setSecondBadgeCount(0)
    }

    val currentTabPos: BottomBarTabPos
        get() {
            // Any other value throws ArrayIndexOutOfBoundsException. For example,
            // selectPosition(5) would fail when setUiResource reads this property.
            return BottomBarTabPos.values()[currentPosition]
        }

    fun setUiResource() {
        // Only the second tab switches to the alternate selected color, background and theme.
        val isLightStatusBar = (currentTabPos == BottomBarTabPos.SECOND_TAB)
        // first: text color of the selected tab, second: text color of the other tabs
        val colorRes = if (isLightStatusBar) {
            Pair(R.color.home_tab_text_second_selected, R.color.home_tab_text_normal)
        } else {
            Pair(R.color.home_tab_text_selected, R.color.home_tab_text_normal)
        }

        if (isLightStatusBar) {
            UiThemeHelper.applySelected(context)
        } else {
            UiThemeHelper.applyNormal(context)
        }

        ViewUtils.setBackground(this, if (isLightStatusBar) R.color.xy_color_schemer_tab_bg else R.color.xy_ui_white_100)
        // Only slots listed in tabList are restyled. The selected slot gets stroke width 2f and
        // the others get 1f.
        tabList?.forEach { tab ->
            if (tab.position == currentTabPos) {
                getTabTextView(tab.position.ordinal)?.setStrokeWidth(2f)
                getTabTextView(tab.position.ordinal)?.let {
                    ViewUtils.setTextColor(it, colorRes.first)
                }
            } else {
                getTabTextView(tab.position.ordinal)?.setStrokeWidth(1f)
                getTabTextView(tab.position.ordinal)?.let {
                    ViewUtils.setTextColor(it, colorRes.second)
                }
            }
        }
    }

    /**
     * The enum wins over the raw index, so selectTab(SECOND_TAB, 0) selects position 1. With
     * neither argument given, nothing happens.
     */
    fun selectTab(pos: BottomBarTabPos? = null, position: Int = -1) {
        if (pos == null && position < 0) {
            return
        }
        if (pos != null) {
            selectPosition(pos.ordinal)
        } else {
            selectPosition(position)
        }
    }

    fun getTabTextView(pos: Int): StrokePaddingTextView? {
        return when (pos) {
            BottomBarTabPos.FIRST_TAB.ordinal -> findViewById(R.id.tab_text_1)
            BottomBarTabPos.SECOND_TAB.ordinal -> findViewById(R.id.tab_text_2)
            BottomBarTabPos.THIRD_TAB.ordinal -> findViewById(R.id.tab_text_3)
            else -> null
        }
    }

    fun getTabContainer(pos: Int): ConstraintLayout? {
        return when (pos) {
            BottomBarTabPos.FIRST_TAB.ordinal -> findViewById(R.id.tab_container_1)
            BottomBarTabPos.SECOND_TAB.ordinal -> findViewById(R.id.tab_container_2)
            BottomBarTabPos.THIRD_TAB.ordinal -> findViewById(R.id.tab_container_3)
            else -> null
        }
    }

    fun selectPosition(pos: Int) {
        // For a switch from 0 to 2, lastPosition becomes 0 before currentPosition becomes 2, so
        // onLastPositionChanged fires before onCurrentPositionChanged. Re-selecting the current
        // tab fires only onTabSelected.
        val onSelect: () -> Unit = {
            if (pos != currentPosition) {
                lastPosition = currentPosition
                currentPosition = pos
            }
            selectedListener?.onTabSelected(pos)
        }
        // The gate decides whether and when the switch happens. The selection takes place only if
        // the gate invokes onSelect.
        if (checkSelectAble != null) {
            checkSelectAble?.invoke(pos, onSelect)
        } else {
            onSelect.invoke()
        }
    }

    fun bindTabs() {
        tabList?.forEach { tab ->
            getTabTextView(tab.position.ordinal)?.text = tab.title
            // A slot with no container in the layout keeps its text but gets no press effect or
            // click listener.
            val container = getTabContainer(tab.position.ordinal)
            container?.let {
                ClickUtils.applyPressEffect(container)
                it.setOnClickListener(BottomTabClickListener(this, tab))
            }
        }
        setUiResource()
    }

    private fun handleTabClick(pos: TabInfo, it: View) {
        selectPosition(pos.position.ordinal)
    }

    fun setSecondBadgeCount(count: Int) {
        // Posting defers the update to the view's message queue. A count of zero or below hides
        // the badge.
        badgeViewSecond.post {
            badgeViewSecond.setBadgeCount(count)
            if (count > 0) {
                badgeViewSecond.visibility = View.VISIBLE
            } else {
                badgeViewSecond.visibility = View.GONE
            }
        }
    }

    fun setBottomLineVisibility(visible: Boolean) {
        findViewById<View>(R.id.tab_line).visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The ordinals double as the integer positions used throughout this class.
     */
    enum class BottomBarTabPos { FIRST_TAB, SECOND_TAB, THIRD_TAB }

    data class TabInfo(val id: String, val title: String, val position: BottomBarTabPos)

    companion object {
        /** A tab's click listener hands the click here. */
        @JvmStatic
        fun dispatchTabClick(layout: BottomTabLayout, tab: TabInfo, view: View) = layout.handleTabClick(tab, view)
    }

    interface TabSelectedListener {
        /** The tab at [index] was selected, whether or not it was already the current one. */
        fun onTabSelected(index: Int)

        fun onCurrentPositionChanged(currentPos: Int)

        fun onLastPositionChanged(lastPos: Int)
    }
}

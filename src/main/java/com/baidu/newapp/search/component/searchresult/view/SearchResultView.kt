/*
 * A search result screen that inflates a tab strip plus a result container and, once setupPager
 * runs, adds an AudioTask pager view into that container. One mutable tabs list is given to both
 * the strip and the pager, and setTabs refills it in place. Page changes return through
 * TabPageChangeListener, which moves the strip and reports the selected tab id. selectTab drives
 * the strip and the pager directly. The night-mode subscription follows attach and detach and
 * reapplies the divider color.
 */
package com.baidu.newapp.search.component.searchresult.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.baidu.newapp.widget.multitab.lottie.LottieMultiTabView
import com.baidu.searchbox.skin.NightModeHelper
import com.baidu.searchbox.skin.callback.NightModeChangeListener
import app.search.tab.SearchResultTabListener
import app.tab.TabInfo
import tabpager.AudioTask
import tabpager.ChatConfig
import tabpager.ChatFragment
import viewext.ViewUtils

class SearchResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NightModeChangeListener {
    private val resultContainer by lazy { findViewById<LinearLayout>(R.id.result_container) }
    val multiTabView: LottieMultiTabView by lazy { findViewById<LottieMultiTabView>(R.id.multi_tab_view) }
    private val divider by lazy { findViewById<View>(R.id.tab_text_divider) }
    private var tabPager: AudioTask? = null
    /**
     * Only cleared and refilled, never reassigned, so the list object given to the pager in
     * setupPager stays the same one that onPageSelected indexes by pager position.
     */
    private var tabs = mutableListOf<TabInfo>()

    var onTabClickListener: ((String) -> Unit)? = null
    /**
     * Called with the tab id of the page the pager reports as selected.
     */
    var onTabSelectedListener: ((String) -> Unit)? = null

    init {
        // Inflating with this as root puts the layout's children under this view, which must
        // happen before the lazy findViewById lookups that multiTabView.apply triggers.
        LayoutInflater.from(context).inflate(R.layout.search_result_view, this)
        multiTabView.apply {
            setIndicatorMarginBottom(0)
            setIndicatorType("indicator_slash")
            setIndicatorAdaptedMembers(false)
            setItemMarginLeft(0, ViewUtils.getDimensionPixelSize(this, R.dimen.news_lottietab_item_margin_left))
            setLottieIndicatorSize(
                ViewUtils.getDimensionPixelSize(this, R.dimen.dp_10),
                ViewUtils.getDimensionPixelSize(this, R.dimen.dp_10)
            )
            setLottieIndicatorTranslation(0f, ViewUtils.getDimension(this, R.dimen.news_lottietab_indicator_track_margin_bottom))
            val textSize = ViewUtils.getDimensionPixelSize(this, R.dimen.news_lottietab_item_text_size)
            setSelectedTabTextSize(textSize)
            setUnselectedTabTextSize(textSize)
            // The tabs list is still empty here, so the strip starts with no items and index 0.
            updateData(tabs, 0)
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixelSize(this, R.dimen.news_lottietab_height))
            setItemClickListener(SearchResultTabListener(this@SearchResultView))

        }
        // Sets the divider color once at construction, because night-mode callbacks only arrive
        // after the view is attached.
        setUIResource()

    }

    fun setupPager(fm: FragmentManager, lifecycle: Lifecycle, fragmentCreator: (String?) -> Fragment) {
        // The pager is built from the current tabs, and FragmentFactory makes each page's fragment
        // from its tab id.
        tabPager =
            AudioTask(context, tabs, fm, lifecycle, FragmentFactory(fragmentCreator))
        tabPager?.run {
            setOffscreenPageLimit(10)
            addOnPageChangeListener(TabPageChangeListener(this@SearchResultView))
            resultContainer.addView(
                this.getPagerView(), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    fun showResultContainer() {
        resultContainer.visibility = View.VISIBLE
    }

    fun selectTab(tabId: String, smoothScroll: Boolean) {
        multiTabView.setCurrentItem(tabId)
        // Before setupPager, tabPager is null, so only the strip moves.
        tabPager?.setCurrentTab(tabId, smoothScroll)
    }

    /**
     * For example, setTabs(listOf(a, b, c), 1) leaves three tabs in the strip with b selected and
     * passes the same list to the pager, if one exists.
     */
    fun setTabs(tabs: List<TabInfo>, selectIndex: Int) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        multiTabView.updateData(this.tabs, selectIndex)
        tabPager?.updateTabs(this.tabs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing here and unsubscribing in onDetachedFromWindow ties the listener to the time
        // the view is in a window.
        NightModeHelper.subscribeNightModeChangeEvent(this, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NightModeHelper.unsubscribeNightModeChangeEvent(this)
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        setUIResource()
    }

    fun setUIResource() {
        ViewUtils.setBackgroundColorRes(divider, R.color.black_alpha5)
    }

    // Keeps the tab strip in step with the pager and reports the selected tab.
    internal class TabPageChangeListener(val view: SearchResultView): ChatFragment() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Passes the scroll offset so the strip can follow a drag between pages.
            view.multiTabView.onPageScrolled(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // With tabs [a, b, c], position 2 reports the tabId of c.
            view.onTabSelectedListener?.invoke(view.tabs[position].tabId)
        }
    }

    internal class FragmentFactory(val creator: (String?) -> Fragment): ChatConfig {
        override fun createFragment(tab: TabInfo?, position: Int): Fragment? {
            // The position is not used, and a null tab passes a null id to the creator.
            return creator(tab?.tabId)
        }
    }
}

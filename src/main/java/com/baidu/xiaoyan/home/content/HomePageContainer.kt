/*
 * Assembles the home screen from a bottom tab bar and a swipe-disabled ViewPager2 holding three
 * lazily created fragments, and keeps the two in step. Selecting a tab in BottomTabLayout calls
 * the listener installed by bindTabList, which moves the pager, toggles the bottom line, reports a
 * from/to statistic and then records the new index in currentTabIndex. External triggers such as
 * intents, saved state, activity results and event-bus events are funnelled into setCurrentTab,
 * which resolves a tab id to a bar position. onCreate must run first so the adapter, UI resources,
 * event subscriptions and the guide observer exist; onDestroy undoes the subscriptions.
 */
package com.baidu.xiaoyan.home.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.home.guide.DiscoverGuideController
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout.BottomBarTabPos
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout.TabInfo
import com.baidu.xiaoyan.home.view.bottombar.BottomTabLayout.TabSelectedListener
import com.baidu.xiaoyan.homepage.api.AbsHomeContainer
import page.IBackPress
import refresh.RefreshableFragment as IRefresh
import app.chat.history.CharacterListFragment as CommonFragment
import discovery.DiscoveryFragment as DiscoverFragment
import app.bus.MyPageFragment as MineFragment
import mine.MinePageHelper
import app.pushdialog.PushCardDialog
import app.net.api.LoadResult as FeedBoxResponse
import app.feed.FeedPage as FeedBoxData
import stats.StatsReporter
import jsonutil.JsonHelper
import router.HidePopupEvent
import router.Navigator
import router.ShowPopupEvent
import routeargs.TabArgs
import homeevent.DiscoverRedirectEvent
import homeevent.SecondBadgeEvent
import homeevent.TabSwitchEvent
import chatevent.ChatEvent
import appstate.AppStateManager
import org.json.JSONObject
import com.baidu.xiaoyan.R
import kotlinx.coroutines.launch

/**
 * 首页容器 - 负责管理底部 Tab 切换和 ViewPager 页面加载，以及处理 Tab 相关的事件。
 */
class HomePageContainer(
    private val context: Context,
    private val childFragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner
) : AbsHomeContainer(lifecycleOwner) {

    /**
     * Inflated with a null parent on first access; the discover guide later casts it to
     * ConstraintLayout, so the layout root must stay that type.
     */
    val rootView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_home_content, null)
    }

    /**
     * First access also runs bindTabList, so the tab list and selection listener are attached
     * before any caller can select a tab.
     */
    val tabBottom: BottomTabLayout by lazy {
        rootView.findViewById<BottomTabLayout>(R.id.tab_layout).also {
            it.bindTabList()
        }
    }

    val viewPager: ViewPager2 by lazy {
        rootView.findViewById(R.id.view_pager)
    }

    /**
     * The fragment instances are created once and reused, so the adapter hands back the same
     * object whenever it recreates a page. Here the pending action jumps to the discover tab.
     */
    val commonFragment: CommonFragment by lazy {
        CommonFragment().apply {
            pendingAction = {
                setCurrentTab("discover")
            }
        }
    }

    /**
     * The unlock callback switches to discover only when another tab is showing, which avoids a
     * redundant selection event.
     */
    val discoverFragment: DiscoverFragment by lazy {
        DiscoverFragment().apply {
            unlockCallback = {
                if (!isDiscoverTab(getCurrentTabIndex())) {
                    setCurrentTab("discover")
                }
            }
        }
    }

    val mineFragment: MineFragment by lazy {
        MineFragment()
    }

    /**
     * Order defines pager indices: common is 0, discover 1, mine 2, and every index-based helper
     * below reads ids from this list.
     */
    val tabList: List<BottomTabLayout.TabInfo> by lazy {
        listOf(
            TabInfo(
                id = "common",
                title = context.getString(R.string.home_page_bottom_tab_common),
                position = BottomBarTabPos.FIRST_TAB,
            ),
            TabInfo(
                id = "discover",
                title = context.getString(R.string.home_page_bottom_tab_discover),
                position = BottomBarTabPos.SECOND_TAB,
            ),
            TabInfo(
                id = "mine",
                title = context.getString(R.string.home_page_bottom_tab_mine),
                position = BottomBarTabPos.THIRD_TAB,
            ),
        )
    }

    /**
     * The guide may display only while the common tab is current, and a result from it moves the
     * user to discover.
     */
    val discoverGuide by lazy {
        DiscoverGuideController(context, lifecycleOwner.lifecycle.coroutineScope, rootView as ConstraintLayout).apply {
            setCanDisplayCallback {
                isCommonTab(getCurrentTabIndex())
            }
            resultCallback = {
                setCurrentTab("discover")
            }
        }
    }

    override fun getView(): View = rootView

    /**
     * The order matters: tabs and pager are set up before events can ask to switch tabs, and the
     * guide then follows the container lifecycle.
     */
    override fun onCreate() {
        super.onCreate()
        initTabs()
        registerEvents()
        lifecycle.addObserver(discoverGuide)
    }

    /**
     * Removes every event-bus subscription registered in registerEvents for this container, then
     * clears the Navigator instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        BdEventBus.getDefault().unregister(this)
        Navigator.instance().clear()
    }

    // ========================================================================
    // 公开方法
    // ========================================================================

    fun canExit(): Boolean {
        // The app may exit only when the visible fragment implements IBackPress and reports it
        // cannot go back; other fragments allow exit.
        val fragment = getFragmentAt(getCurrentTabIndex())
        return if (fragment is IBackPress) {
            !fragment.canGoBack()
        } else {
            true
        }
    }

    /** 根据 Intent 中的 current_tab 切换 Tab */
    fun handleIntent(intent: Intent) {
        val tabId = intent.getStringExtra("current_tab") ?: return
        // The extra is removed so a later pass over the same intent does not switch tabs again.
        intent.removeExtra("current_tab")
        setCurrentTab(tabId)
    }

    /** 保存当前 Tab 位置 */
    fun saveState(outState: Bundle) {
        outState.putInt("position", getCurrentTabIndex())
    }

    /**
     * An unknown id matches nothing and is silently ignored.
     */
    fun setCurrentTab(tabId: String) {
        tabList.firstOrNull { it.id == tabId }?.let {
            tabBottom.selectTab(it.position)
        }
    }

    /** 设置界面资源 */
    fun applyBottomBarUi() {
        tabBottom.setUiResource()
    }

    /** 恢复保存的 Tab 位置 */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // Marks that the pager's first setCurrentItem must be posted rather than run immediately;
        // initTabs clears the flag afterwards.
        pendingRestore = true
        // A missing key yields -1, and the bounds check rejects it as well as stale indices; for
        // example a saved 2 selects THIRD_TAB and shows the bottom line because that is the mine
        // tab.
        val savePosition = savedInstanceState.getInt("position", -1)
        if (savePosition >= 0 && tabList.size > savePosition) {
            tabBottom.selectTab(tabList[savePosition].position)
            tabBottom.setBottomLineVisibility(isCommonTab(savePosition) || isMineTab(savePosition)) // 设置底部线条是否显示
        }
    }

    /**
     * Routes a result by request code to the matching fragment; any other code is ignored.
     */
    fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2024 -> {
                discoverFragment.handleIntent(data)
            }

            2025 -> {
                commonFragment.handleResultIntent(data)
            }
        }
    }

    // ========================================================================
    // Tab 管理
    // ========================================================================

    fun getFragmentAt(position: Int): Fragment {
        // An out-of-range position gives a null id and falls through to the common fragment, as
        // does an unknown id.
        return when (tabList.getOrNull(position)?.id) {
            "discover" -> discoverFragment
            "mine" -> mineFragment
            "common" -> commonFragment
            else -> commonFragment
        }
    }

    /**
     * Relies on the enum ordinal of the bar's current position lining up with the index in
     * tabList.
     */
    fun getCurrentTabIndex(): Int {
        return tabBottom.currentTabPos.ordinal
    }

    fun getCurrentTabId(): String {
        return tabList[getCurrentTabIndex()].id
    }

    fun isCommonTab(position: Int) = tabList[position].id == "common"

    fun isDiscoverTab(position: Int) = tabList[position].id == "discover"

    fun isMineTab(position: Int) = tabList[position].id == "mine"

    /**
     * Gives the common tab, and any id not listed, the name "history_list"; used as the page name
     * for statistics and the push dialog.
     */
    fun getTabPageName(position: Int): String {
        return when (tabList[position].id) {
            "discover" -> "discover"
            "mine" -> "my_page"
            else -> "history_list"
        }
    }

    /**
     * Same mapping as getTabPageName, kept separately for the target side of the tab statistic.
     */
    fun getTabStatName(position: Int): String {
        return when (tabList[position].id) {
            "discover" -> "discover"
            "mine" -> "my_page"
            else -> "history_list"
        }
    }

    /** 上报 Tab 切换：来源为上一个 Tab，目标为 position 对应的 Tab */
    fun reportTabExposure(position: Int) {
        var statExt: JSONObject? = null
        if (isDiscoverTab(position)) {
            // Building the guide's card data can fail; runCatching swallows that, so the report
            // goes out with whatever was merged, or null.
            runCatching {
                statExt = JSONObject().apply {
                    JsonHelper.merge(this, discoverGuide.buildAdvCardJson())
                }
            }
        }
        // The source page comes from currentTabIndex, which callers update only after reporting,
        // so it still holds the previous tab; switching from common to discover reports
        // history_list to discover.
        sendTabStatistic(getTabPageName(currentTabIndex), getTabStatName(position), statExt)
    }

    fun sendTabStatistic(fromPage: String, toPage: String, statExt: JSONObject?) {
        StatsReporter.report(from = fromPage, to = toPage, ext = statExt)
    }

    // ========================================================================
    // UI 初始化
    // ========================================================================

    private fun BottomTabLayout.bindTabList() {
        // Hands the container's list to the bar so both share the same ids and positions.
        this.tabList = this@HomePageContainer.tabList
        selectedListener = (object : TabSelectedListener {
            override fun onTabSelected(index: Int) {
                // When the guide is showing a response, the discover fragment is reset with it and
                // the page change is posted to run after the reset.
                if (isDiscoverTab(index) && discoverGuide.isViewVisible) {
                    val respMsg = discoverGuide.response
                    if (respMsg != null) {
                        discoverFragment.onReset(respMsg)
                        viewPager.post { viewPager.setCurrentItem(index, false) }
                    } else {
                        viewPager.setCurrentItem(index, false)
                    }
                } else {
                    viewPager.setCurrentItem(index, false)
                }
                tabBottom.setBottomLineVisibility(isCommonTab(index) || isMineTab(index))
                reportTabExposure(index)
                // Updated after reportTabExposure so the report could still read the old tab as
                // its source.
                currentTabIndex = index
                discoverGuide.refresh()
                if (isMineTab(index)) {
                    MinePageHelper.onTabSelected(childFragmentManager)
                }
            }

            // A position change reached by this path refreshes the page if it supports it, then
            // reports and records the position like a selection.
            override fun onCurrentPositionChanged(currentPos: Int) {
                (getFragmentAt(currentPos) as? IRefresh)?.refresh()
                reportTabExposure(currentPos)
                currentTabIndex = currentPos
            }

            override fun onLastPositionChanged(lastPos: Int) {
            }
        })
    }

    /**
     * Last tab index seen by the listener, read as the source of tab statistics.
     */
    private var currentTabIndex = 0

    fun refreshCurrentPage() {
        val currPos = viewPager.currentItem
        // Page 0 is left alone; for item 2 the pager jumps to 0 and back to 2 to make it reload
        // its content.
        if (currPos != 0) {
            viewPager.setCurrentItem(0, false)
            viewPager.setCurrentItem(currPos, false)
        }
    }

    private var pendingRestore = false

    // ========================================================================
    // 内容页面
    // ========================================================================

    private fun initTabs() {
        setupViewPager()
        applyBottomBarUi()
        // Cleared after setupViewPager so only the first setup after a restore posts its page
        // change.
        pendingRestore = false
    }

    private fun setupViewPager() {
        // Pages come from getFragmentAt, so the adapter serves the shared fragment instances
        // rather than new ones.
        viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabList.size
            override fun createFragment(position: Int): Fragment = getFragmentAt(position)
        }
        // Swiping is disabled, so pages change only through the tab bar and setCurrentTab.
        viewPager.isUserInputEnabled = false
        // With three tabs, a limit of 2 keeps every page attached whichever one is current.
        setOffscreenLimit()
        // After a restore the bar was already moved, so the pager's jump is queued until the view
        // is ready.
        if (pendingRestore) { viewPager.post { viewPager.setCurrentItem(getCurrentTabIndex(), false) } }
        else { viewPager.setCurrentItem(getCurrentTabIndex(), false) }
    }

    /**
     * Writes the limit only when it differs from the current value.
     */
    fun setOffscreenLimit(limit: Int = 2) {
        if (viewPager.offscreenPageLimit != limit) {
            viewPager.offscreenPageLimit = limit
        }
    }

    // ========================================================================
    // 事件处理
    // ========================================================================

    private fun registerEvents() {
        // Each subscription is tied to this container and is removed in onDestroy.
        BdEventBus.getDefault().register(this, TabSwitchEvent::class.java) {
            setCurrentTab(it.tabId)
        }

        BdEventBus.getDefault().register(this, SecondBadgeEvent::class.java) {
            tabBottom.setSecondBadgeCount(it.data)
        }

        BdEventBus.getDefault().register(this, ChatEvent::class.java) {
            lifecycle.coroutineScope.launch {
                // Runs in the lifecycle's coroutine scope, so it is cancelled with the owner; the
                // dialog is skipped when AppStateManager says so.
                val cacheData = AppStateManager.getInstance().shouldSkip(context)
                if (cacheData) return@launch
                val frag = childFragmentManager
                val position = getTabPageName(getCurrentTabIndex())
                // The page name of the current tab is what the dialog helper receives as its
                // position argument.
                PushCardDialog.helper.showDialogIfAllowed(frag, position)
            }
        }

        BdEventBus.getDefault().register(this, HidePopupEvent::class.java) {
            if (!isMineTab(getCurrentTabIndex())) {
                setCurrentTab("mine")
            }
        }

        // Events whose data is not a load result are ignored; otherwise the discover page is reset
        // with it before the tab switch.
        BdEventBus.getDefault().register(this, ShowPopupEvent::class.java) {
            (it.data as? FeedBoxResponse)?.let { feedBox ->
                discoverFragment.onReset(feedBox)
                if (!isDiscoverTab(getCurrentTabIndex())) { // 非第二个 Tab, 直接跳转过去
                    setCurrentTab("discover")
                }
                // The unlock count is read from the result's state and is null when the state or
                // its unlock info is null.
                discoverFragment.showUnlockedToast((feedBox.state as FeedBoxData?)?.unlockedInfo?.unlockNum)
            }
        }

        // Goes through Navigator with discover tab arguments instead of switching tabs directly.
        BdEventBus.getDefault().register(this, DiscoverRedirectEvent::class.java) {
            Navigator.instance().navigate(context, TabArgs.of("discover"))
        }
    }
}

/*
 * The component turns tab selections, tab clicks and pushed tab and page events into new
 * ChatSettings values, then runs each state update through a chain of flow blocks tied to the tab
 * store. Events come from two callback flows merged in getEvents, and dispatchIntent maps each
 * intent against the current state value to a copy or to null. The lazily created result view and
 * fragment manager are shared by setup, view creation and the listeners. onCreate registers and
 * loads tabs before binding the adapter, and onDestroy clears the store and releases the adapter.
 */
package com.baidu.newapp.search.component.searchresult

import al.TabClickSource
import al.TabListSource
import al.TabSelectionSource
import al.TabStore
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.search.arch.component.AbsFlowComponent
import com.baidu.newapp.search.component.searchresult.view.SearchResultView
import fl.AudioChunkTask
import gl.ChatBridge
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import app.dispatch.FlowManager
import landing.api.ComponentContext
import app.tab.NaTabInfo
import app.ui.state.BusinessParamsBuilder
import app.ui.state.BusinessParamsBuilder.FollowButtonDataBuilder
import app.ui.state.ChatSettings
import app.ui.state.DcsTtsTask
import app.ui.state.DcsTtsTask.PageRequestEvent
import app.ui.state.DcsTtsTask.TabChangedEvent
import app.ui.state.ResultRequest.SearchRequest

class SearchResultComponent(componentContext: ComponentContext) :
    AbsFlowComponent<BusinessParamsBuilder, ChatSettings>(componentContext) {
    /**
     * Non-null only while a tabChangesFlow collector is active: calling it forwards a task into
     * that flow, and it goes back to null when the flow closes, so callers need a safe call.
     */
    var resultSink: ((DcsTtsTask) -> Unit)? = null

    // 将 fragmentManager 和 resultView 定义为懒加载属性
    private val fragmentManagerLazy = lazy { componentContext.fragmentManager }
    /**
     * The view is built once on first use, whether that comes from createView, a listener setup or
     * loadTabs, and every getResultView call returns that same instance.
     */
    private val resultViewLazy = lazy { SearchResultView(componentContext.context) }

    // 初始化 state 属性
    override val state: MutableStateFlow<ChatSettings> = MutableStateFlow(ChatSettings())

    // 初始化 store 属性
    val store: TabStore = TabStore(LinkedHashMap(), state, lifecycleScope)

    private val cardAdapter = AudioChunkTask()
    /**
     * Set by selectTab, which createView passes to the pager as its callback; it stays empty until
     * a tab is selected there.
     */
    var currentTab: String = ""

    // 根据接收到的intent更新ChatSettings对象
    override fun dispatchIntent(intent: BusinessParamsBuilder): ChatSettings? {
        val prev = state.value
        return when {
            // A page request takes the query stored for its tab in the store, or an empty string
            // if the tab has no entry, while a tab change reuses the current global query.
            intent is PageRequestEvent -> prev.copy(
                request = SearchRequest(
                    tab = intent.tabId,
                    query = store.findEntry(intent.tabId)?.query.orEmpty(),
                    page = intent.page
                ),
                tabItems = prev.tabItems
            )
            intent is TabChangedEvent -> prev.copy(
                request = SearchRequest(
                    tab = intent.tabId,
                    query = prev.query
                ),
                tabItems = prev.tabItems
            )
            intent is FollowButtonDataBuilder -> {
                // Choosing the tab that is already selected yields null, so no new state is
                // produced and the view is not switched.
                if (intent.tabId == prev.selectedTab) return null
                getResultView().switchToTab(intent.tabId, intent.smooth)
                // When the store says the query must run for the new tab, a search request is
                // attached; otherwise only the selection moves and tabChanged is flagged. For
                // example, going from tab A to tab B sets selectedTab to B and previousTab to A in
                // both branches.
                if (store.shouldSearch(prev.query, intent.tabId)) {
                    prev.copy(
                        request = SearchRequest(intent.tabId, prev.query),
                        tabItems = prev.tabItems,
                        selectedTab = intent.tabId,
                        previousTab = prev.selectedTab
                    )
                } else {
                    prev.copy(selectedTab = intent.tabId, previousTab = prev.selectedTab).apply {
                        tabChanged = true
                    }
                }
            }
            else -> null
        }
    }

    // tabChangesFlow，用于接收DcsTtsTask事件
    fun tabChangesFlow() = callbackFlow<DcsTtsTask> {
        // trySend does not suspend, so if the channel cannot take the element it is dropped rather
        // than blocking the caller.
        resultSink = { trySend(it) }
        awaitClose { resultSink = null }
    }

    // tabClicksFlow，用于接收Tab选中与点击事件
    fun tabClicksFlow() = callbackFlow<BusinessParamsBuilder> {
        getResultView().setOnTabSelectedListener { tabId ->
            trySend(FollowButtonDataBuilder(tabId))
        }
        getResultView().setOnTabClickListener { tabId ->
            ChatBridge.reportTabClick(tabId, store.current().keyword)
            // The click is reported with the store's current keyword, and clicks pass false where
            // selections use the constructor default.
            trySend(FollowButtonDataBuilder(tabId, false))
        }
        awaitClose { getResultView().setOnTabSelectedListener(null) }
    }

    // 定义一个函数，用于注册Tab标签
    fun registerTabs() {
        // Tabs are preloaded only when a fragment manager is available; otherwise nothing is
        // preloaded.
        if (getFragmentManager() != null) {
            val registerTab: (String) -> Unit = { tabId -> getResultView().preloadTab(tabId) }
            componentContext.tabs.forEach { tab -> registerTab(tab.id) }
        }
    }

    // 定义一个函数，用于加载Tab标签
    fun loadTabs() {
        val tabs = componentContext.tabs.map { tab -> NaTabInfo(tab.id, tab.title) }
        // This appends in place to the list held by the current state, without emitting a new
        // state, so a second call adds the tabs again. Index 0 selects the first tab in the view.
        state.value.tabs.addAll(tabs)
        getResultView().setTabs(tabs, 0)
    }

    // 获取FragmentManager对象
    fun getFragmentManager(): FragmentManager? = fragmentManagerLazy.value

    // 获取resultView对象
    fun getResultView(): SearchResultView = resultViewLazy.value

    // 创建视图的方法
    override fun createView(): SearchResultView {
        val view = getResultView().apply {
            visibility = View.GONE
        }
        // Without a fragment manager the pager is not set up, so the view never calls selectTab.
        getFragmentManager()?.let { fm ->
            view.setupPager(fm, componentContext.lifecycle) { tabName: String -> selectTab(tabName) }
        }
        return view
    }

    // 选择Tab标签
    fun selectTab(tabName: String) {
        currentTab = tabName
        store.setCurrentTab(tabName)
    }

    // 重写observeState方法，监听State状态变化
    override fun observeState() {
        // Each block wraps the flow returned by the one before it, so this order is the order a
        // state update passes through. launchIn then starts collection in the lifecycle scope.
        state.stateBlock()
            .tabsBlock(this@SearchResultComponent)
            .tabClickBlock(this@SearchResultComponent)
            .queryBlock()
            .pageBlock()
            .searchBlock(this@SearchResultComponent)
            .resultBlock(this@SearchResultComponent)
            .sortBlock(this@SearchResultComponent)
            .filterBlock(this@SearchResultComponent, this@SearchResultComponent)
            .applyBlock(this@SearchResultComponent, this@SearchResultComponent)
            .emitBlock(this@SearchResultComponent)
            .distinctBlock()
            .registerBlock(TabListSource(store), lifecycleScope)
            .syncBlock(TabSelectionSource(store), lifecycleScope)
            .launchBlock(TabClickSource(store), lifecycleScope)
            .launchIn(lifecycleScope)
    }

    // 重写getEvents方法，返回Flow对象
    override fun getEvents(): Flow<BusinessParamsBuilder> = merge(tabClicksFlow(), tabChangesFlow())

    // 组件启动时执行的操作
    override fun onCreate() {
        super.onCreate()
        registerTabs()
        loadTabs()
        // This runs after loadTabs so the adapter binds to the tab ids just added to the state.
        cardAdapter.bind(state.value.tabs.map { it.tabId() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // After base teardown, the store is cleared and the adapter released, then the flow held
        // by FlowManager is reset.
        store.clear()
        cardAdapter.release()
        FlowManager.FlowHolder.getFlow().reset()
    }
}

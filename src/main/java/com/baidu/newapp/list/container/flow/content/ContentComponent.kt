/*
 * Builds a paged, snapping list inside a RefreshView and drives it from a MutableStateFlow of
 * ContentState. View events for page selection, scroll state, nearing the end and refresh reach
 * the component through nullable callback fields. Each callbackFlow getter puts its own lambda
 * into one of those fields while it is collected, and intents() merges the four flows into
 * ContentIntent values. reduce maps each intent to a new state or to null, and onBind collects the
 * state to fill the adapter and scroll to curPos. The lazy properties depend on one another:
 * refreshView pulls in adapter and layoutManager, and the adapter's load-more check reads
 * refreshView.
 */
package com.baidu.newapp.list.container.flow.content

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import android.view.View
import listflow.ContentAdapter
import listflow.ContentIntent
import app.flow.ContentState
import listflow.PageScrollListener
import app.flow.PlayerBase
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.ui.RefreshView
import template.ComponentRegistry
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import app.flow.state.ContentDelegate
import component.ComponentContext

abstract class ContentComponent(
    componentContext: ComponentContext,
    val tplRegister: ComponentRegistry
) : AbsFlowComponent<ContentIntent, ContentState>(componentContext) {
    /**
     * These fields hold a lambda only while the matching flow below is being collected; while they
     * are null, the events from the scroll listener and the adapter are dropped.
     */
    var pageSelectedCallback: ((Int) -> Unit)? = null
    var scrollStateCallback: ((Int) -> Unit)? = null
    var reachEndCallback: (() -> Unit)? = null
    var refreshCallback: (() -> Unit)? = null
    open var isPullDownEnabled = true
    /**
     * For example, with 20 items and a threshold of 5, load-more qualifies from position 15
     * onward; with 5 or fewer items, every position qualifies.
     */
    var preloadThreshold: Int = 5
    var cacheSize: Int = 5
    var pullUpEnabled = true
    var flowEnabled = true
    /**
     * The first access builds the adapter and the layout manager too, because createRefreshView
     * assigns both to the RecyclerView.
     */
    val refreshView: RefreshView by lazy { createRefreshView() }
    val adapter: ContentAdapter by lazy {
        createAdapter().apply {
            // This reads refreshView.pullUpEnabled, so the first call can force refreshView to be
            // created.
            loadMoreListener = { position ->
                // 剩余条目不多于预加载阈值且处于空闲状态(1)时触发加载更多
                if (stateSource().value.hasMore && refreshView.pullUpEnabled &&
                    (items.size <= preloadThreshold || position >= items.size - preloadThreshold) &&
                    stateSource().value.status == 1
                ) {
                    // This reaches reduce as DefaultEditSelectModel only while reachEndFlow is
                    // collected.
                    reachEndCallback?.invoke()
                }
            }
        }
    }

    val layoutManager: LinearLayoutManager by lazy {
        createLayoutManager()
    }

    open fun createAdapter(): ContentAdapter = ContentAdapter(componentContext, tplRegister)

    /**
     * Hands the selected page, the scroll state and the positions to the bound item templates.
     */
    open fun createDelegate(): ContentDelegate = ContentDelegate(componentContext, this)

    /**
     * onBind binds it after onInitialize and before any state is collected.
     */
    val delegate: ContentDelegate by lazy { createDelegate() }

    /**
     * Whether the scroll-up guide is being shown over the list.
     */
    open fun isGuideShown(): Boolean = false

    /**
     * Runs when the component is created, before its state is bound to the view.
     */
    open fun onInitialize() {}

    fun listState(): MutableStateFlow<ContentState> = stateSource()

    fun listAdapter(): ContentAdapter = adapter

    fun listContainer(): RefreshView = refreshView

    /**
     * Each read goes through refreshView, so reading it forces the lazy view chain to be built.
     */
    val pages get() = refreshView.recyclerView
    /**
     * It is attached once in createRefreshView, so assigning a new helper after that does not
     * reattach it.
     */
    var snapHelper = PagerSnapHelper()
    open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
            .apply {
                isItemPrefetchEnabled = true
                initialPrefetchItemCount = 3
            }
    }

    private fun createRefreshView(): RefreshView {
        return RefreshView(context).apply {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            // The list stays hidden until onBind sees a state with a non-zero status and non-empty
            // datas.
            recyclerView.visibility = View.GONE
            // The pull flags are read here at creation time; later changes take effect only when
            // onBind sees new datas.
            setPullDownEnable(isPullDownEnabled)
            setPullUpEnable(pullUpEnabled)
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.addOnScrollListener(PageScrollListener(recyclerView, layoutManager).apply {
                pageListener = object : PlayerBase() {
                    override fun update(pos: Int, offset: Float, offsetPx: Int) {
                        // The check uses pos + 1. The end is requested only while scrollState is 1
                        // and status is not 2, so a load that reduce has already moved to status 2
                        // is not requested again.
                        if (stateSource().value.hasMore && adapter.isNearEnd(pos + 1)) {
                            if (stateSource().value.scrollState == 1 && (stateSource().value.status != 2)) {
                                reachEndCallback?.invoke()
                            }
                        }
                    }

                    // The index is forwarded as the selected page, which reduce turns into curPos
                    // through withCurPos.
                    override fun setMode(index: Int) {
                        super.setMode(index)
                        pageSelectedCallback?.invoke(index)
                    }

                    // The index is forwarded as a scroll state, which reduce stores unchanged in
                    // scrollState.
                    override fun setState(index: Int) {
                        super.setState(index)
                        scrollStateCallback?.invoke(index)
                    }
                }
            })
        }
    }
    /**
     * Every read builds a new flow. Closing it sets the field to null, and the result of trySend
     * is ignored, so an event sent while the channel is full or closed is lost.
     */
    private val reachEndFlow
        get() = callbackFlow<ContentIntent> {
            val callback: () -> Unit = { trySend(ContentIntent.DefaultEditSelectModel) }
            reachEndCallback = callback
            awaitClose {
                reachEndCallback = null
            }
        }
    private val pageSelectedFlow
        get() = callbackFlow<ContentIntent> {
            val callback: (Int) -> Unit = { index ->
                val selectionState = ContentIntent.SelectionState(index)
                trySend(selectionState)
            }
            pageSelectedCallback = callback
            awaitClose {
                pageSelectedCallback = null
            }
        }
     /**
      * Unlike the other three flows, this one is public, so outside collectors can also install
      * scrollStateCallback.
      */
     val scrollStateFlow
        get() = callbackFlow<ContentIntent> {
            val listener: (Int) -> Unit = { scrollState ->
                trySend(ContentIntent.ScrollState(scrollState))
            }
            scrollStateCallback = listener
            awaitClose {
                scrollStateCallback = null
            }
        }
    private val refreshFlow
        get() = callbackFlow<ContentIntent> {
            val listener: () -> Unit = { trySend(ContentIntent.BlankEditSelectModel) }
            refreshCallback = listener
            awaitClose {
                refreshCallback = null
            }
        }
    /**
     * onInitialize runs before delegate.bind, and both run before the two collectors start in
     * lifecycleScope.
     */
    override fun onBind() {
        onInitialize()
        delegate.bind()
        val stateFlow = stateSource()
            .filter { it.status != 0 }
            .filter { it.datas.isNotEmpty() }
            .onEach { refreshView.recyclerView.visibility = View.VISIBLE }
        // Each launchIn collects the filtered flow separately, so both pipelines run their own
        // filters. The adapter takes datas and is notified only when datas differs by equals; pull
        // flags are re-applied from the current properties at that point.
        stateFlow
            .map { it.datas }
            .distinctUntilChanged()
            .onEach { adapter.items = it.toMutableList() }
            .onEach { adapter.notifyDataSetChanged() }
            .onEach { refreshView.setPullUpEnable(pullUpEnabled) }
            .onEach { refreshView.setPullDownEnable(isPullDownEnabled) }
            .launchIn(lifecycleScope)
        // Applied when curPos changes: a scroll-state change alone must not stop the user's drag.
        stateFlow
            .distinctUntilChangedBy { it.curPos }
            .onEach { if (flowEnabled) refreshView.recyclerView.scrollToPosition(it.curPos) }
            .launchIn(lifecycleScope)
    }

    /**
     * merge collects all four flows at the same time, so every callback field is set while the
     * merged flow is collected.
     */
    override fun intents(): Flow<ContentIntent> {
        return merge(refreshFlow, scrollStateFlow, reachEndFlow, pageSelectedFlow)
    }

    override fun stateSource(): MutableStateFlow<ContentState> {
        return state
    }


    /**
     * For example, status 1 with DefaultEditSelectModel gives a copy with status 2, while status 2
     * gives null. BlankEditSelectModel always returns a fresh ContentState with status 3, whatever
     * came before.
     */
    override fun reduce(intent: ContentIntent): ContentState? {
        // 状态 3 为重置后的状态，不再处理后续意图
        return when (stateSource().value.status) {
            3 -> null
            else -> when (intent) {
                is ContentIntent.SelectionState -> stateSource().value.withCurPos(intent.position)
                is ContentIntent.ScrollState -> stateSource().value.copy(scrollState = intent.state)
                is ContentIntent.DefaultEditSelectModel -> {
                    if (stateSource().value.status == 1) stateSource().value.copy(status = 2)
                    else null
                }

                is ContentIntent.BlankEditSelectModel -> ContentState().copy(status = 3)
            }
        }
    }

    /**
     * stateSource and listState both return this same instance, so writes made through either one
     * reach onBind's collectors.
     */
    var state= MutableStateFlow(ContentState())
    /**
     * Returning refreshView builds it, the adapter and the layout manager on the first call.
     */
    override fun getView(): View {
        return refreshView
    }

}

/*
 * Hosts an aggregation search fragment inside a category page and bridges it to a flow-based
 * component. Tab actions are reduced into new AggregationResultState values whose SearchRequest
 * pairs the tab with the query already held in state. Actions reported by the fragment's listener
 * come back out as a TabIdAction flow through a callback bridge. The fragment, content view,
 * header and fragment manager are all created lazily on first access, and onCreate attaches the
 * fragment before startFlows chains the state through its stages in lifecycleScope.
 */
package com.baidu.newapp.search.component.aggregationresult

import app.aggregation.AggregationResultState
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.category.AggregationState
import app.category.CategoryPageArgs
import chunk.ChunkCache
import com.baidu.newapp.R
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.newapp.search.arch.component.AbsFlowComponent
import fragment.AggregationSearchFragment
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import app.tabs.SearchRequest
import app.tabs.TabAction
import app.tabs.TabAtIndex
import app.tabs.TabIdAction
import app.tabs.TabSelect

class AggregationResultComponent(
    componentContext: CategoryPageArgs
) : AbsFlowComponent<TabAction, AggregationState, AggregationResultState, TabIdAction>(
    componentContext
) {

    /**
     * Null when the context is not a BaseActivity, in which case onCreate skips the fragment
     * transaction but still wires the header and listener.
     */
    private val fragmentManagerLazy =
        lazy { (componentContext.context as? BaseActivity)?.supportFragmentManager }

    private val fragmentLazy = lazy { AggregationSearchFragment() }

    private val viewLazy = lazy { AggregationResultView(componentContext.context) }

    private val headerLazy = lazy { AggregationResultHeader(componentContext.context) }

    override fun toAggregationState(intent: TabAction): AggregationResultState? {
        return reduce(intent)
    }

    override val state = MutableStateFlow<AggregationResultState>(AggregationResultState())

    override fun observeEvents(): Flow<TabIdAction> = merge(createEventFlow())

    private var onResultListener: ((TabIdAction) -> Unit)? = null

    /**
     * The fragment's listener forwards through onResultListener, which is only set while
     * observeEvents is being collected, so actions reported before collection starts, or after it
     * ends, are dropped.
     */
    override fun onCreate() {
        super.onCreate()
        fragmentManager
            ?.beginTransaction()
            ?.add(R.id.chatContentLayout, fragment)
            ?.commit()
        fragment.setHeader(header)
        fragment.listener = {
            onResultListener?.invoke(it)
        }
    }

    private val eventBuffer = ChunkCache()

    override fun startFlows() {
        state
            .stateCollector()
            .eventFilter(this, this@AggregationResultComponent)
            .eventAdapter(this)
            .eventMapper(this@AggregationResultComponent, this)
            .resultMapper(this@AggregationResultComponent)
            .resultCollector(this)
            .launchIn(lifecycleScope)
    }

    /**
     * Builds the next state from the current one, keeping the query; for example, with query
     * "cats", TabAtIndex(tabId 3, index 1) gives SearchRequest(3, "cats", 1), while TabSelect(3)
     * gives SearchRequest(3, "cats"). Any other action yields null.
     */
    fun reduce(intent: TabAction): AggregationResultState? {
        return when (intent) {
            is TabAtIndex -> {
                state.value.copy(
                    searchRequest = SearchRequest(intent.tabId, state.value.query, intent.index),
                    pageStatus = state.value.pageStatus
                )
            }
            is TabSelect -> {
                state.value.copy(
                    searchRequest = SearchRequest(intent.tabId, state.value.query),
                    pageStatus = state.value.pageStatus
                )
            }
            else -> null
        }
    }

    private fun createEventFlow(): Flow<TabIdAction> {
        return callbackFlow<TabIdAction> {
            // trySend does not suspend; if the channel is full or closed, the action is not
            // delivered.
            onResultListener = { intent ->
                trySend(intent)
            }
            // Clearing the listener when the collector cancels stops the fragment from sending
            // into a closed channel.
            awaitClose {
                onResultListener = null
            }
        }
    }


    private val fragmentManager: FragmentManager? by fragmentManagerLazy

    private val fragment: AggregationSearchFragment by fragmentLazy

    val header: AggregationResultHeader by headerLazy

    override val contentView: AggregationResultView by viewLazy
}

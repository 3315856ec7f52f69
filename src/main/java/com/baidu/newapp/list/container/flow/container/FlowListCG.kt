package com.baidu.newapp.list.container.flow.container

import androidx.lifecycle.lifecycleScope
import app.feed.FeedPage
import app.net.api.ConfigRequest
import app.state.CommonState
import app.state.FlowListState
import com.baidu.newapp.flow.component.AbsFlowComponentGroup
import com.baidu.newapp.list.container.flow.content.ContentComponent
import com.baidu.newapp.list.container.flow.empty.EmptyComponent
import com.baidu.newapp.list.container.flow.error.ErrorComponent
import com.baidu.newapp.list.container.flow.loading.LoadingComponent
import com.baidu.newapp.list.container.flow.nonetwork.NoNetworkComponent
import discovery.BusinessParamsBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.MutableStateFlow
import component.ComponentContext
import liststate.ListStatus
import model.BotMessage
import store.ItemStore

/**
 * A paged list container: its content, loading, empty, no-network and error components, the store
 * of its items and the status of the list ([FlowListState.commonState], see [ListStatus]). Entering
 * [ListStatus.LOADING] loads the first page, [ListStatus.LOAD_MORE] the next; a reload
 * ([ListStatus.RELOAD], [ListStatus.RELOAD_LOGIN]) goes back to [ListStatus.LOADING].
 */
abstract class FlowListCG(componentContext: ComponentContext) :
    AbsFlowComponentGroup<BusinessParamsBuilder, FlowListState>(componentContext) {

    abstract fun getListData(): ItemStore

    abstract fun getUiState(): MutableStateFlow<FlowListState>

    override fun stateSource(): MutableStateFlow<FlowListState> = getUiState()

    abstract fun getContentComponent(): ContentComponent

    abstract fun getLoadingComponent(): LoadingComponent

    abstract fun getEmptyComponent(): EmptyComponent

    abstract fun getNoNetworkComponent(): NoNetworkComponent

    abstract fun getErrorComponent(): ErrorComponent

    abstract fun createDataBinder(): ItemStore

    abstract fun createRequest(data: FeedPage?, isLoadMore: Boolean): ConfigRequest

    abstract fun createRetryAction(): () -> Unit

    /**
     * Attaches the components into the list's view and binds their states to the list's.
     */
    open fun bindComponents() {}

    /**
     * The sources of the list's intents, all collected at once.
     */
    open fun mergeFlows(): Flow<Any> = emptyFlow()

    open fun onIntent(intent: BusinessParamsBuilder): FlowListState? = null

    override fun intents(): Flow<BusinessParamsBuilder> = mergeFlows().filterIsInstance()

    override fun reduce(intent: BusinessParamsBuilder): FlowListState? = onIntent(intent)

    /** The list's own status; see [ListStatus]. */
    fun getGroupState(): CommonState = getUiState().value.commonState

    /** The list's parameters (its extend state). */
    fun getListParams(): Any? = getUiState().value.extendState

    fun getListDataFlow(): Flow<List<BotMessage>> = getListData().itemsFlow

    val stateFlow: Flow<Int> by lazy {
        // Repeated equal statuses are dropped, so one LOADING leads to one load.
        getUiState().map { it.commonState.status }.distinctUntilChanged()
    }

    val listValue: Int
        get() = getUiState().value.commonState.status

    /**
     * Loads the first page into the store; the subclass turns the answer into the list's status.
     */
    abstract suspend fun loadCharacters()

    /**
     * Loads the page after the last one into the store.
     */
    open suspend fun loadMore() {}

    override fun onCreate() {
        super.onCreate()
        observeFlows()
        // A new list starts loading its first page.
        if (listValue == ListStatus.FIRST_SETUP) {
            getUiState().value = getUiState().value.copy(commonState = CommonState(ListStatus.LOADING))
        }
    }

    open fun observeFlows() {
        // Only statuses still equal to the current one pass, so stale emissions are dropped. A
        // load runs before the status is passed on, so downstream sees it only after the load.
        val pipeline = stateFlow
            .filter { it == listValue }
            .transform { status ->
                when (status) {
                    ListStatus.LOADING -> loadCharacters()
                    ListStatus.LOAD_MORE -> loadMore()
                    ListStatus.RELOAD, ListStatus.RELOAD_LOGIN -> getUiState().value =
                        getUiState().value.copy(commonState = CommonState(ListStatus.LOADING))
                }
                emit(status)
            }
        pipeline.launchIn(lifecycleScope)
    }
}

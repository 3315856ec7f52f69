/*
 * Holds a selection list screen's state and turns intents into state changes and background loads.
 * dispatch routes each Intent by its type to the load, selection, reset or edit handler. Load
 * handlers move uiState into a loading state and start a job on the IO dispatcher, and the results
 * come back through LoadAction.Loaded into updateSelection. updateSelection merges the new items
 * with the current ones using the merger registered for the state that started the load, then runs
 * every added filter in order. uiState carries the items and the load state, while cardState and
 * listState carry integer statuses that the selection, reset and update paths set in turn.
 */
package app.selection

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import hh.BubbleState
import hh.ConfigModel

import hu.AppContextHolder

import app.net.api.ConfigRequest
import app.net.api.Loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import og.EditAction
import og.Intent
import og.LoadAction
import og.ResetAction
import og.SelectionAction

import app.content.BaseHolder
import app.content.BaseHolder.Cancelled
import app.content.BaseHolder.Empty
import app.content.BaseHolder.Failed
import app.content.BaseHolder.LoadingMore
import app.content.BaseHolder.LoadingNewer
import app.content.BaseHolder.Offline
import app.content.BaseHolder.Receiving
import app.content.BaseHolder.RefreshOptions
import app.content.BaseHolder.Reloading
import app.content.BaseHolder.Retrying
import app.content.BaseHolder.TimedOut
import app.content.BaseHolder.Updating
import app.content.ChunkCache
import app.content.PageState
import app.content.TransitionRecord
import app.content.setCardStatus
import app.content.setListStatus
import app.content.transitionTo
import app.content.tryTransition

import app.list.AppendUniqueMerger
import app.list.ListMerger
import app.list.ListTransformer
import app.list.PrependNewMerger

class SelectionViewModel: ViewModel() {

    lateinit var repository: Loader

    lateinit var dataSource: BubbleState

    /**
     * This is the single holder of both the item list and the load state. Edits copy its items
     * before changing them and publish a new record through transitionTo.
     */
    private val uiState = MutableStateFlow<TransitionRecord>(TransitionRecord())
    private val cardState = MutableLiveData<ChunkCache>(ChunkCache())
    private val listState = MutableLiveData<PageState>(PageState())
    private val enabledState = MutableLiveData(true)
    private val visibleState = MutableLiveData(true)
    /**
     * Keyed by the state that started a load. Receiving and Retrying have no entry here, so unless
     * putStrategy adds one, those paths skip merging and keep only the new items, which are then
     * filtered.
     */
    private val strategies = linkedMapOf<BaseHolder, ListMerger>(
        LoadingNewer to PrependNewMerger(), LoadingMore to AppendUniqueMerger()
    )
    /**
     * applyStrategies runs these in insertion order, and each one receives the previous one's
     * output.
     */
    private val filters = mutableListOf<ListTransformer>()

    fun addFilter(strategy: ListTransformer) { filters.add(strategy) }

    fun dispatch(intent: Intent) { handleIntent(intent) }

    fun getListState(): LiveData<PageState> = listState

    fun getEnabledState(): LiveData<Boolean> = enabledState

    fun getCardState(): LiveData<ChunkCache> = cardState

    /**
     * Read-only view, so collectors cannot replace the state.
     */
    fun getUiState(): StateFlow<TransitionRecord> = uiState.asStateFlow()

    fun getVisibleState(): LiveData<Boolean> = visibleState

    /**
     * 加载数据
     * @param context 上下文
     * @param request 加载参数
     */
    fun loadItems(context: Context, request: ConfigRequest) {
        // The job runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(context = Dispatchers.IO, block = LoadPageJob(this, context, request))
    }

    /**
     * 处理重置 Action
     * @param reset 重置 Action
     */
    fun handleReset(reset: ResetAction) {
        // The reset content is not read. Status 2 set here is later turned into 5 by
        // updateSelection when a load brings nothing, or into 3 when it brings items.
        listState.setListStatus(2)
    }

    /**
     * 处理选择 Action
     * @param selection 选择 Action
     */
    fun handleSelection(selection: SelectionAction) {
        if (selection is SelectionAction.Show) {
            cardState.setCardStatus(1)
        } else if (selection is SelectionAction.Progress) {
            // Example: current 3 of total 3 sets card status 2, and 2 of 3 sets 0. Any other
            // SelectionAction changes nothing.
            if (selection.current >= selection.total) cardState.setCardStatus(2)
            else cardState.setCardStatus(0)
        }
    }

    /**
     * 处理 Action
     * @param intent Action
     */
    fun handleIntent(intent: Intent) {
        // Branches are tried in this order and the first matching type wins. An intent of none of
        // these types is ignored.
        if (intent is LoadAction) {
            handleLoad(intent)
        } else if (intent is SelectionAction) {
            handleSelection(intent)
        } else if (intent is ResetAction) {
            handleReset(intent)
        } else if (intent is EditAction) {
            handleEdit(intent)
        }
    }

    /**
     * Each branch reads uiState.value.items after its tryTransition without checking that call's
     * result. A null or empty list, or one that becomes empty, ends in Empty; otherwise the copy
     * is published with a fresh RefreshOptions.
     */
    fun handleEdit(edit: EditAction) {
        if (edit is EditAction.RemoveItem) {
            uiState.tryTransition(Updating)
            val current = uiState.value.items
            if (current == null || current.isEmpty()) {
                uiState.tryTransition(Empty)
            } else {
                val updated = ArrayList(current)
                // remove drops only the first element equal to the item. If none is equal, the
                // unchanged copy is published.
                updated.remove(edit.item)
                if (updated.isEmpty()) {
                    uiState.tryTransition(Empty)
                } else {
                    uiState.transitionTo(RefreshOptions(), updated)
                }
            }
        } else if (edit is EditAction.ModelUpdateAction) {
            // A null model returns before any transition, leaving the state untouched.
            val model = edit.model ?: return
            uiState.tryTransition(Reloading)
            val items = uiState.value.items
            if (items == null || items.isEmpty()) {
                uiState.tryTransition(Empty)
            } else {
                val updated = ArrayList(items)
                // Matching uses equals, so the equal stored element is swapped for the incoming
                // instance; with no match the unchanged copy is published.
                val currentIndex = updated.indexOfFirst { it == model }
                if (currentIndex >= 0 && currentIndex < updated.size) {
                    updated[currentIndex] = model
                }
                uiState.transitionTo(RefreshOptions(), updated)
            }
        } else if (edit is EditAction.RemoveWhere) {
            uiState.tryTransition(Updating)
            val items = uiState.value.items
            if (items == null || items.isEmpty()) {
                uiState.tryTransition(Empty)
            } else {
                // Only the first element that satisfies the predicate is removed. For example,
                // with [A, B, C] and a predicate true for B and C, the result is [A, C].
                val match = items.firstOrNull { edit.predicate.invoke(it) }
                val updated = ArrayList(items)
                if (match != null) updated.remove(match)
                if (updated.isEmpty()) {
                    uiState.tryTransition(Empty)
                } else {
                    uiState.transitionTo(RefreshOptions(), updated)
                }
            }
        } else if (edit is EditAction.MoveItem) {
            val model = edit.item ?: return
            uiState.tryTransition(Updating)
            val items = uiState.value.items
            if (items == null || items.isEmpty()) {
                uiState.tryTransition(Empty)
            } else {
                val fromIndex = items.indexOfFirst { it == model }
                if (fromIndex >= 0 && fromIndex < items.size) {
                    val updated = ArrayList(items)
                    updated.removeAt(fromIndex)
                    // toIndex applies to the list after removal, so it must lie in 0..size-1 of
                    // the original list or add throws. Example: moving A to 2 in [A, B, C] gives
                    // [B, C] and then [B, C, A].
                    updated.add(edit.toIndex, model)
                    if (updated.isEmpty()) {
                        uiState.tryTransition(Empty)
                    } else {
                        uiState.transitionTo(RefreshOptions(), updated)
                    }
                } else {
                    // When the item is not found, the original list is published again unchanged.
                    uiState.transitionTo(RefreshOptions(), items)
                }
            }
        }
    }

    /**
     * 更新选择状态
     * @param newResponse 新数据
     * @param currentState 加载前的状态，决定合并方式
     */
    fun updateSelection(newResponse: ArrayList<ConfigModel>?, currentState: BaseHolder = uiState.value.state) {
        // Null or empty results end the load without touching the items. The state becomes Empty
        // if refresh is not a RefreshOptions, and RefreshOptions(false) otherwise.
        if (newResponse.isNullOrEmpty()) {
            if (uiState.value.refresh !is RefreshOptions) {
                uiState.tryTransition(Empty)
            } else {
                uiState.tryTransition(RefreshOptions(false))
            }
            // Status 2 on the card or list becomes 5 here when nothing arrived, and 3 at the end
            // when items arrived. Other statuses are left as they are.
            if (cardState.value?.status == 2) {
                cardState.setCardStatus(5)
            }
            if (listState.value?.status == 2) {
                listState.setListStatus(5)
            }
            return
        }
        // Reloading replaces the list outright and bypasses both mergers and filters. Any state
        // not named here, for example Updating set by Dismiss, is merged under the Retrying key.
        if (currentState == Reloading) {
            uiState.transitionTo(RefreshOptions(), newResponse)
        } else if (currentState == LoadingMore) {
            val r = applyStrategies(LoadingMore, uiState.value.items, newResponse)
            uiState.transitionTo(RefreshOptions(), r)
        } else if (currentState == LoadingNewer) {
            val r = applyStrategies(LoadingNewer, uiState.value.items, newResponse)
            uiState.transitionTo(RefreshOptions(), r)
        } else if (currentState == Receiving) {
            val r = applyStrategies(Receiving, uiState.value.items, newResponse)
            uiState.transitionTo(RefreshOptions(), r)
        } else {
            val r = applyStrategies(Retrying, uiState.value.items, newResponse)
            uiState.transitionTo(RefreshOptions(), r)
        }
        if (cardState.value?.status == 2) {
            cardState.setCardStatus(3)
        }
        if (listState.value?.status == 2) {
            listState.setListStatus(3)
        }
    }

    /**
     * 处理 LoadAction 事件
     * @param load LoadAction 事件
     */
    fun handleLoad(load: LoadAction) {
        when (load) {
            is LoadAction.Loaded -> {
                // A list that is not an ArrayList yields null and takes the empty path in
                // updateSelection.
                val correctType = load.items as? ArrayList<ConfigModel>
                enabledState.value = load.enabled
                // The state is read before the move to Receiving, so updateSelection merges by the
                // state that started the load. If that move is refused, the result is dropped,
                // although enabledState has already been updated.
                val loadState = uiState.value.state
                if (uiState.tryTransition(Receiving)) {
                    updateSelection(correctType, loadState)
                }
            }

            is LoadAction.Reload -> {
                // Reload and LoadMore start only from a RefreshOptions state, so a second request
                // made while a load is running returns here.
                if (getUiState().value.state !is RefreshOptions) return
                if (uiState.tryTransition(Reloading)) {
                    loadItems(AppContextHolder.getAppContext(), load.request)
                }
            }

            is LoadAction.LoadMore -> {
                if (getUiState().value.state !is RefreshOptions) return
                if (uiState.tryTransition(LoadingMore)) {
                    loadItems(AppContextHolder.getAppContext(), load.request)
                }
            }

            is LoadAction.Search -> {
                // From RefreshOptions, Search moves to LoadingNewer, so its results go through
                // PrependNewMerger unless it is replaced. Otherwise it retries only after Failed,
                // Offline, TimedOut or Cancelled.
                if (getUiState().value.state is RefreshOptions) {
                    if (uiState.tryTransition(LoadingNewer)) {
                        loadItems(AppContextHolder.getAppContext(), load.request)
                    }
                } else {
                    val state = uiState.value.state
                    if (state != Failed && state != Offline && state != TimedOut && state != Cancelled) return
                    if (uiState.tryTransition(Retrying)) {
                        loadItems(AppContextHolder.getAppContext(), load.request)
                    }
                }
            }

            is LoadAction.Sort -> {
                if (getUiState().value.state is RefreshOptions) {
                    if (uiState.tryTransition(LoadingNewer)) {
                        loadItems(AppContextHolder.getAppContext(), load.request)
                    }
                } else {
                    val state = uiState.value.state
                    // Unlike Search and Dismiss, Sort may also retry from Empty.
                    if (state != Failed && state != Offline && state != TimedOut && state != Empty && state != Cancelled) return
                    if (uiState.tryTransition(Retrying)) {
                        loadItems(AppContextHolder.getAppContext(), load.request)
                    }
                }
            }

            is LoadAction.Dismiss -> {
                if (getUiState().value.state is RefreshOptions) {
                    // Dismiss loads under Updating, which has no merger by default, so its results
                    // fall into the Retrying branch of updateSelection.
                    if (uiState.tryTransition(Updating)) {
                        loadItems(AppContextHolder.getAppContext(), load.request)
                    }
                } else {
                    val state = uiState.value.state
                    if (state != Failed && state != Offline && state != TimedOut && state != Cancelled) return
                    if (uiState.tryTransition(Retrying)) {
                        loadItems(AppContextHolder.getAppContext(), load.request)
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * 存储策略对象
     * @param state 状态
     * @param strategy 策略对象
     */
    fun putStrategy(state: BaseHolder, strategy: ListMerger) {
        // This replaces any merger already registered for the state. updateSelection only looks up
        // the LoadingNewer, LoadingMore, Receiving and Retrying keys.
        strategies[state] = strategy
    }

    /**
     * 应用策略
     * @param state 状态
     * @param origin 原始数据
     * @param newOne 新数据
     * @return 处理后的数据
     */
    fun applyStrategies(state: BaseHolder, origin: List<ConfigModel>?, newOne: List<ConfigModel>?): List<ConfigModel>? {
        var temp = newOne
        // A missing merger or a null merge result leaves temp as the new items. For example, under
        // Receiving with no merger, origin [A, B] and new [C] give [C] before the filters run.
        strategies[state]?.merge(origin, newOne)?.let { temp = it }
        filters.forEach { temp = it.apply(temp) }
        return temp
    }

}

/*
 * Small function objects that a DiscoveryListCG plugs in. They are factories for its content
 * component and page model, mappers from the list state to its empty and error placeholders, and
 * event handlers and suspend actions that mostly just write ListStatus.RELOAD into the owner's UI
 * state. Producers turn owner callbacks into intents on a channel. The loading itself is left to
 * whatever observes the RELOAD status. Each producer sets a callback field on the owner while its
 * channel is open and clears it when the channel closes, and each field holds one callback at a
 * time.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.feed.FeedPage
import app.flow.ContentState
import app.net.api.LoadResult
import app.signal.ContentEvent
import app.state.CommonState
import app.state.FlowListState
import app.state.updateCommonState
import com.baidu.xiaoyan.home.discovery.content.DiscoveryContentComponent
import component.ComponentContext
import discovery.BusinessParamsBuilder
import emptystate.ModelCacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.first
import liststate.ListStatus
import liststate.updateState
import model.BotMessage
import model.ChatCardSource
import state.ErrorState
import template.ComponentRegistry

/**
 * The parts of the discovery list that its class names: how its content is built, how a page is
 * read, which statuses its placeholders show in, and where its intents come from.
 */
class ContentComponentFactory(
    private val componentContext: ComponentContext,
    private val owner: DiscoveryListCG,
) : () -> DiscoveryContentComponent {
    /**
     * The registry is read from the owner on every call, not captured when the factory is built.
     */
    override fun invoke(): DiscoveryContentComponent =
        DiscoveryContentComponent(componentContext, owner.componentRegistry)
}

/**
 * Builds the model of a feed page: each item's layout picks its model from the registry, so items
 * of a layout with no card are dropped.
 */
class FeedPageParser(private val registry: ComponentRegistry) : () -> FeedPage {
    /**
     * Unlike ContentComponentFactory, this factory fixes its registry when it is constructed.
     */
    override fun invoke(): FeedPage = FeedPage { layout -> registry.createModel(layout) }
}

class EmptyStateHandler(private val owner: DiscoveryListCG) : (FlowListState) -> ModelCacheManager {
    /**
     * Copies the empty component's current state and changes only isNet, which is true exactly
     * when the list status is EMPTY; for example, ERROR gives isNet = false.
     */
    override fun invoke(state: FlowListState): ModelCacheManager =
        owner.getEmptyComponent().stateSource().value.copy(isNet = state.commonState.status == ListStatus.EMPTY)
}

class ErrorStateHandler(private val owner: DiscoveryListCG) : (FlowListState) -> ErrorState {
    /**
     * The status is 1 only for ListStatus.ERROR; every other status, NO_NETWORK included, gives 0.
     */
    override fun invoke(state: FlowListState): ErrorState =
        owner.getErrorComponent().stateSource().value.withStatus(if (state.commonState.status == ListStatus.ERROR) 1 else 0)
}

/**
 * A pull to refresh (the content reset to status 3) loads the list again.
 */
class ContentEventHandler(private val owner: DiscoveryListCG) : (ContentState) -> FlowListState? {
    override fun invoke(state: ContentState): FlowListState? {
        // Null means no change. Only content status 3 counts, and only when the group status comes
        // after LOADING in ListStatus's order, so a pull during a load changes nothing.
        if (state.status != 3 || owner.getGroupState().status <= ListStatus.LOADING) return null
        return owner.getUiState().value.updateCommonState { it.withStatus(ListStatus.RELOAD) }
    }
}

/** A finished load shows the items. */
object FollowButtonStateTransform : (CommonState) -> CommonState {
    /**
     * Any input status, ERROR included, becomes LOADED.
     */
    override fun invoke(state: CommonState): CommonState = state.withStatus(ListStatus.LOADED)
}

/** A page handed in from outside is shown by loading the list again, which serves that page. */
object FlowListStateUpdater : (FlowListState, LoadResult) -> FlowListState {
    override fun invoke(state: FlowListState, data: LoadResult): FlowListState =
        state.updateCommonState { it.withStatus(ListStatus.RELOAD) }
}

class LoadInitialDataAction(private val owner: DiscoveryListCG) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing the data first means observers of RELOAD see none of the earlier items;
        // ReloadContentAction below skips this reset.
        owner.getListData().reset()
        updateState(owner.getUiState()) { it.withStatus(ListStatus.RELOAD) }
    }
}

class ReloadContentAction(private val owner: DiscoveryListCG) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updateState(owner.getUiState()) { it.withStatus(ListStatus.RELOAD) }
    }
}

/**
 * Tells the cards that a character was followed or unfollowed (the list's items already carry it).
 */
class FollowChangedAction(
    private val owner: DiscoveryListCG,
    private val id: Long,
    private val follow: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is sent when the pipeline has no FocusSignal. The Long id goes out as its
        // decimal string, for example 42 as "42", the same String form that CharacterChangedAction
        // sends.
        owner.componentContext.pipeline.find(app.signal.FocusSignal::class)
            ?.emit(app.signal.CollectionSignalData(id.toString(), follow))
    }
}

/**
 * Tells the cards that a character was added to or removed from the user's list.
 */
class CharacterChangedAction(
    private val owner: DiscoveryListCG,
    private val characterId: String,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // As in FollowChangedAction, nothing is emitted when the pipeline has no ChatSignal.
        owner.componentContext.pipeline.find(app.signal.ChatSignal::class)
            ?.emit(app.signal.CollectionSignalData(characterId, enabled))
    }
}

/**
 * Loads the list again and, once it settles, hands [function] the number of characters the new
 * page unlocked (0 when none).
 */
class CollectItems(
    private val owner: DiscoveryListCG,
    private val function: (service: Any) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Setting RELOAD before the wait means the flow's current value is not yet settled, so the
        // wait below lasts until this load ends.
        updateState(owner.getUiState()) { it.withStatus(ListStatus.RELOAD) }
        // Failure statuses count as settled, so function still runs after an error. If the status
        // never settles, invoke never returns.
        owner.getUiState().first { it.commonState.status in SETTLED }
        // Any missing link, such as a payload that is not a FeedPage or one with no unlock info,
        // gives 0.
        function((owner.getListData().payload as? FeedPage)?.unlockedInfo?.unlockNum ?: 0)
    }

    private companion object {
        val SETTLED = setOf(ListStatus.LOADED, ListStatus.EMPTY, ListStatus.ERROR, ListStatus.NO_NETWORK)
    }
}

object CharacterItemExtractor : (BotMessage) -> ChatCardSource? {
    override fun invoke(item: BotMessage): ChatCardSource? = item.config as? ChatCardSource
}

object UpdatedCharacterItemExtractor : (BotMessage) -> ChatCardSource? {
    override fun invoke(item: BotMessage): ChatCardSource? = item.config as? ChatCardSource
}

/**
 * Once connected again, a list that showed no network loads again.
 */
class NetworkEventHandler(private val owner: DiscoveryListCG) : (ContentEvent) -> Unit {
    override fun invoke(event: ContentEvent) {
        // Only events of type 1 count, and only while the list shows NO_NETWORK; a list in ERROR
        // is left as it is.
        if (event.type == 1 && owner.getGroupState().status == ListStatus.NO_NETWORK) {
            updateState(owner.getUiState()) { it.withStatus(ListStatus.RELOAD) }
        }
    }
}

/** Each finished load of a page becomes a FollowButtonDataBuilder intent. */
class FollowFlowProducer(private val owner: DiscoveryListCG) {
    suspend fun invoke(channel: ProducerScope<Any>) {
        // The callback's arguments are ignored. trySend never suspends, so when the channel cannot
        // take the intent, the intent is dropped instead of blocking the owner.
        owner.onLoadedCallback = { _, _ -> channel.trySend(BusinessParamsBuilder.FollowButtonDataBuilder) }
        // Suspends until the flow's collector is gone, then clears the callback so the owner no
        // longer sends into a closed channel.
        channel.awaitClose { owner.onLoadedCallback = null }
    }
}

/** Once the list is created, its content shows what the list holds. */
class ErrorFlowProducer(private val owner: DiscoveryListCG) {
    suspend fun invoke(channel: ProducerScope<Any>) {
        owner.onCreateCallback = { channel.trySend(BusinessParamsBuilder.UnitSignal) }
        channel.awaitClose { owner.onCreateCallback = null }
    }
}

/** Each page handed in with setData becomes a ResponseContent intent. */
class FeedFlowProducer(private val owner: DiscoveryListCG) {
    suspend fun invoke(channel: ProducerScope<Any>) {
        owner.dataCallback = { data -> channel.trySend(BusinessParamsBuilder.ResponseContent(true, data)) }
        channel.awaitClose { owner.dataCallback = null }
    }
}

/*
 * Builds the discovery feed list as a FlowListCG subclass. It inflates a root layout, lazily
 * creates content, loading, empty, no-network and error child components, and in bindComponents
 * connects each child to the shared uiState flow through mapper objects. Items are parsed by a
 * FeedLoader whose parser uses componentRegistry, and that registry's template set depends on
 * FeedTypeKt.isFeedDefault(). Intents reaching onIntent are reduced into new FlowListState values,
 * while mergeFlows combines five callbackFlows and network pages arrive through createRequest,
 * loadCharacters and loadMore. Follow, character and login changes patch cached items and then
 * emit through lifecycleScope, and onDestroy removes the listener and scheduler callback
 * registered in onCreate.
 */
package com.baidu.xiaoyan.home.discovery.container

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import binding.bind
import com.baidu.xiaoyan.R
import app.character.characterIdOf
import model.ConfigModel
import com.baidu.newapp.list.container.flow.container.FlowListCG
import com.baidu.newapp.list.container.flow.nonetwork.NoNetworkComponent
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.account.IAccountStatusChangedListener
import com.baidu.xiaoyan.home.discovery.content.DiscoveryContentComponent
import com.baidu.xiaoyan.home.discovery.empty.DiscoveryEmptyComponent
import com.baidu.xiaoyan.home.discovery.error.DiscoveryErrorComponent
import com.baidu.xiaoyan.home.discovery.loading.DiscoveryLoadingComponent
import com.baidu.xiaoyan.home.discovery.loadmore.DiscoveryLoadMoreComponent
import component.ComponentContext
import app.config3.ServerHostConfig
import app.flow.ContentState
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.signal.ContentEvent
import discovery.BusinessParamsBuilder
import discovery.BusinessParamsBuilder.BusinessParams
import discovery.BusinessParamsBuilder.FollowButtonDataBuilder
import discovery.BusinessParamsBuilder.ResponseContent
import discovery.BusinessParamsBuilder.ResponseItem
import discovery.BusinessParamsBuilder.UnitSignal
import app.discovery.ItemPosition
import event.LoginEvent
import event.NetworkEvent
import app.feed.FeedLoader
import app.feed.FeedRequest
import feed.RefreshConfig
import app.config.flags.FeedTypeKt
import model.BotMessage
import app.state.FlowListState
import liststate.reduce
import liststate.reduceScroll
import liststate.reduceWith
import liststate.updateState
import liststate.ListStatus
import app.discover.FpsMonitorController
import app.nomore.NoMoreBinder
import app.discovery.scroll.RefreshScheduler
import app.feed.FeedPage
import discovery.carousel.template.CarouselCharacterBinder
import app.character.binding.AndroidImageCharacterRenderer
import app.character.binding.CharacterComponentBinder
import app.character.binding.VideoImageCharacterRenderer
import groupchat.render.GroupChatCarouselRenderer
import groupchat.render.GroupChatImageRenderer
import groupchat.render.GroupChatMediaRenderer
import groupchat.render.GroupChatVideoRenderer
import template.ComponentRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import app.signal.ActionSignal
import app.signal.VisibilityChangedEvent
import data.carousel.groupchat.DiscoveryCarouselGroupChat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * 发现页列表
 */
class DiscoveryListCG(componentContext: ComponentContext) :
    FlowListCG(componentContext) {

    /**
     * Invoked once at the end of onCreate, after child components are bound and the login listener
     * and refresh callback are registered.
     */
    @JvmField
    var onCreateCallback: (() -> Unit)? = null
    /**
     * Receives each LoadResult passed to setData, which stores the result as the loader's
     * cachedResult before calling this.
     */
    @JvmField
    var dataCallback: ((LoadResult) -> Unit)? = null
    /**
     * Stays null until SignalCollector runs and points it at a sender of UnitSignal. It is set
     * back to null when that channel closes, so the change methods below do nothing through it
     * outside that window.
     */
    @JvmField
    var onChangedCallback: (() -> Unit)? = null
    /**
     * loadCharacters calls this only with (true, 0), and only when a code 0 response carries a
     * non-empty item list.
     */
    @JvmField
    var onLoadedCallback: ((success: Boolean, loadComplete: Int) -> Unit)? = null
    /**
     * Called from notifyRefresh, and from onResume on every resume after the first when
     * RefreshConfig.shouldRefreshOnResume() is true.
     */
    @JvmField
    var onRefreshCallback: (() -> Unit)? = null

    /**
     * Inflated without a parent, so whoever takes it from getView must attach it; bindComponents
     * attaches the child components into this view.
     */
    private val rootView: ViewGroup =
        LayoutInflater.from(componentContext.context).inflate(
            R.layout.app_discovery_list_cg, null
        ) as ViewGroup

    /**
     * Each child component is wrapped in lazy and built on first access through its getter;
     * bindComponents is the first place that touches all five.
     */
    private val contentComponent: Lazy<DiscoveryContentComponent> =
        lazy(ContentComponentFactory(componentContext, this))

    private val loadingComponent: Lazy<DiscoveryLoadingComponent> =
        lazy(LoadingComponentFactory(componentContext))

    private val emptyComponent: Lazy<DiscoveryEmptyComponent> =
        lazy(EmptyComponentFactory(componentContext))

    private val noNetworkComponent: Lazy<NoNetworkComponent> =
        lazy(NoNetworkProvider(componentContext))

    private val errorComponent: Lazy<DiscoveryErrorComponent> =
        lazy(ErrorComponentFactory(componentContext))

    /**
     * Single holder of list state: every bind in bindComponents reads it, and every reduce or
     * updateState result is built from it. It starts with a fresh ItemPosition, which the
     * ResponseItem branch of onIntent later casts back to set tabId.
     */
    private val uiState: MutableStateFlow<FlowListState> = MutableStateFlow(
        FlowListState(ItemPosition())
    )
    /**
     * Assigned in init as a lazy around createDataBinder, so the loader and its parser are built
     * on the first getListData call, after componentRegistry exists.
     */
    private val listData: Lazy<FeedLoader>

    /** Set while the next first-page load should start over from the first page. */
    var shouldReload: Boolean = false

    /**
     * Built once during construction; the feed parser made in createDataBinder maps template names
     * through it.
     */
    val componentRegistry: ComponentRegistry = createRegistry()
    private val loadMoreRegistry: ComponentRegistry = createRegistry()

    /**
     * Lets onResume skip the refresh check on the first resume after creation.
     */
    private var firstOnResume: Boolean = true

    /**
     * On every login state change, launches a ContentEmitter carrying the new login flag. The same
     * instance is added in onCreate and removed in onDestroy, so removal matches registration.
     */
    private val refreshImageListener: IAccountStatusChangedListener =
        IAccountStatusChangedListener { _, isLogin ->
            lifecycleScope.launch { ContentEmitter(componentContext, isLogin).emit() }
        }

    /**
     * Built on the first getLifecycleObserver call, which onCreate makes when it registers with
     * RefreshScheduler.
     */
    private var refreshListener: Lazy<ListScopeAdapter> =
        lazy(ListScopeFactory(this))

    /**
     * Built through ScrollListenerFactory, whose callbacks add and remove scroll listeners on the
     * content component's RecyclerView. onCreate starts it, onPause flushes it and onDestroy stops
     * it.
     */
    private val lifecycleHelper: Lazy<FpsMonitorController> = lazy(ScrollListenerFactory(this))

    private var firstShow: Boolean = true

    init {
        listData = lazy { createDataBinder() }
    }

    override fun getUiState(): MutableStateFlow<FlowListState> = uiState

    override fun getListData(): FeedLoader = listData.value

    override fun getContentComponent(): DiscoveryContentComponent = contentComponent.value

    override fun getLoadingComponent(): DiscoveryLoadingComponent = loadingComponent.value

    override fun getEmptyComponent(): DiscoveryEmptyComponent = emptyComponent.value

    override fun getNoNetworkComponent(): NoNetworkComponent = noNetworkComponent.value

    override fun getErrorComponent(): DiscoveryErrorComponent = errorComponent.value

    fun getLifecycleHelper(): FpsMonitorController {
        return lifecycleHelper.value
    }

    /**
     * super runs first, then bindComponents, so child components and state bindings exist before
     * the login listener, onCreateCallback and the scheduler callback come into play.
     */
    override fun onCreate() {
        super.onCreate()
        bindComponents()
        (ServiceManager.getService<BoxAccountManager>(BoxAccountManager.SERVICE_REFERENCE))
            .addLoginStatusChangedListener(refreshImageListener)
        onCreateCallback?.invoke()

        // Paired with RefreshScheduler.release() in onDestroy.
        RefreshScheduler.addCallback(getLifecycleObserver())

        getLifecycleHelper().onStart()
    }

    /**
     * Chooses the template set by feed type. The default feed registers eight names, four
     * character and four group chat, each as a CarouselCharacterBinder of template factory,
     * provider and renderer. Any other feed registers only common_character and
     * video_image_character and adds a load-more component. A template name not registered here
     * has no binder in the returned registry.
     */
    fun createRegistry(): ComponentRegistry {
        val registry = ComponentRegistry()
        if (FeedTypeKt.isFeedDefault()) {
            // 角色模板
            registry.register(
                "common_character",
                CarouselCharacterBinder(
                    templateFactory = CommonCharacterGroupFactory(this),
                    provider = ListStateFactory,
                    renderer = CharacterComponentBinder()
                )
            )
            registry.register(
                "video_image_character",
                CarouselCharacterBinder(
                    templateFactory = VideoCharacterFactory(this),
                    provider = VideoCharacterTemplateFactory,
                    renderer = VideoImageCharacterRenderer()
                )
            )
            registry.register(
                "android_image_character",
                CarouselCharacterBinder(
                    templateFactory = CharacterGroupFactory(this),
                    provider = AndroidImageCharacterProvider,
                    renderer = AndroidImageCharacterRenderer()
                )
            )
            // The end-of-list template uses NoMoreBinder as its renderer, with EmptyStateFactory
            // as its provider.
            registry.register(
                "no_more_character",
                CarouselCharacterBinder(
                    templateFactory = NoMoreComponentFactory(this),
                    provider = EmptyStateFactory,
                    renderer = NoMoreBinder()
                )
            )
            // 群模板
            registry.register(
                "carousel_group_chat",
                CarouselCharacterBinder(
                    templateFactory = CarouselGroupChatFactory(this),
                    provider = CarouselGroupChatProvider.instance,
                    renderer = GroupChatCarouselRenderer()
                )
            )
            registry.register(
                "full_carousel_group_chat",
                CarouselCharacterBinder(
                    templateFactory = FullCarouselFactory(this),
                    provider = FullCarouselProvider,
                    renderer = GroupChatMediaRenderer()
                )
            )
            registry.register(
                "android_image_group_chat",
                CarouselCharacterBinder(
                    templateFactory = AndroidImageGroupFactory(this),
                    provider = GroupProvider,
                    renderer = GroupChatImageRenderer()
                )
            )
            registry.register(
                "android_video_group_chat",
                CarouselCharacterBinder(
                    templateFactory = GroupChatProvider(this),
                    provider = ComponentSupplierFactory,
                    renderer = GroupChatVideoRenderer()
                )
            )
        } else {
            // In this branch both templates share ListItemsFactory as provider and a new
            // CarouselCharacterBinder as renderer; only the template factory differs.
            registry.register(
                "common_character",
                CarouselCharacterBinder(
                    templateFactory = CommonCharacterTemplateFactory(this),
                    provider = ListItemsFactory,
                    renderer = CarouselCharacterBinder()
                )
            )
            registry.register(
                "video_image_character",
                CarouselCharacterBinder(
                    templateFactory = CarouselTemplateFactory(this),
                    provider = ListItemsFactory,
                    renderer = CarouselCharacterBinder()
                )
            )
            // Only this branch sets a load-more component, so a registry built for the default
            // feed has none.
            registry.setLoadMoreComponent(DiscoveryLoadMoreComponent(componentContext))
        }
        return registry
    }

    /**
     * The login and network subscriptions are made again on every onStart call.
     */
    override fun onStart() {
        super.onStart()
        subscribeLoginEvents()
        subscribeNetworkEvents()
    }

    fun subscribeLoginEvents() {
        // subscribe returns a function that is then invoked with the handler; here EventHandler
        // handles LoginEvent content events, and the next method does the same for NetworkEvent.
        subscribe<ContentEvent>(this, LoginEvent::class).invoke(EventHandler(this))
    }

    fun subscribeNetworkEvents() {
        subscribe<ContentEvent>(this, NetworkEvent::class).invoke(NetworkEventHandler(this))
    }

    override fun observeFlows() {
        super.observeFlows()
    }

    /**
     * Each source is a cold callbackFlow, so its producer runs only while the merged flow is
     * collected, and merge puts no order between sources. SignalCollector, for instance, wires
     * onChangedCallback only during that collection.
     */
    override fun mergeFlows(): Flow<Any> {
        val feedFlow = createFeedFlow()
        val signalFlow = createSignalFlow()
        val followFlow = createFollowFlow()
        val errorFlow = createErrorFlow()
        val eventFlow = createEventFlow()

        return merge(
            feedFlow,
            signalFlow,
            followFlow,
            errorFlow,
            eventFlow
        )
    }

    /**
     * The parser reads componentRegistry, so items are parsed with the template set chosen at
     * construction.
     */
    override fun createDataBinder(): FeedLoader {
        val parser = FeedPageParser(componentRegistry)
        return FeedLoader(parser)
    }

    override fun getView(): ViewGroup = rootView

    /**
     * Each child is attached at a stub id in rootView and added as a child. uiState is then mapped
     * into each child with bind(child, uiState), and child state sources are mapped back to this
     * list with bind(this, source).
     */
    override fun bindComponents() {
        attachComponentToStubId(2131559368, getContentComponent()).addChildComponent(this@DiscoveryListCG)
        attachComponentToStubId(2131559380, getLoadingComponent()).addChildComponent(this@DiscoveryListCG)
        attachComponentToStubId(2131559370, getEmptyComponent()).addChildComponent(this@DiscoveryListCG)
        attachComponentToStubId(2131559384, getNoNetworkComponent()).addChildComponent(this@DiscoveryListCG)
        attachComponentToStubId(2131559372, getErrorComponent()).addChildComponent(this@DiscoveryListCG)

        bind(getContentComponent(), getUiState()).invoke(
            ListStateReducer(this@DiscoveryListCG)
        )

        bind(getLoadingComponent(), getUiState()).invoke(
            DiscoveryListCGPagingMapper(this@DiscoveryListCG)
        )

        bind(getEmptyComponent(), getUiState()).invoke(
            EmptyStateHandler(this@DiscoveryListCG)
        )

        bind(getNoNetworkComponent(), getUiState()).invoke(
            SelectionMapper(this@DiscoveryListCG)
        )

        bind(this@DiscoveryListCG, getNoNetworkComponent().stateSource())
            .invoke(StateMapper(this@DiscoveryListCG))

        bind(getErrorComponent(), getUiState()).invoke(
            ErrorStateHandler(this@DiscoveryListCG)
        )

        bind(this@DiscoveryListCG, getErrorComponent().stateSource())
            .invoke(StateFilterMapper(this@DiscoveryListCG)::map)

        // The content component's state source feeds two bindings, ListStateMapper2 and
        // ContentEventHandler, plus RefreshTriggerMapper when the default feed is active.
        bind(this@DiscoveryListCG, getContentComponent().stateSource())
            .invoke(ListStateMapper2(this@DiscoveryListCG)::map)

        bind(this@DiscoveryListCG, getContentComponent().stateSource())
            .invoke(ContentEventHandler(this@DiscoveryListCG))

        if (FeedTypeKt.isFeedDefault()) {
            bind(this@DiscoveryListCG, getContentComponent().stateSource())
                .invoke(RefreshTriggerMapper(this@DiscoveryListCG)::map)
        }
    }

    /**
     * For example, create then resume gives no refresh; a later pause then resume calls
     * onRefreshCallback if the config allows. The flag is cleared on every resume, whatever the
     * config says.
     */
    override fun onResume() {
        super.onResume()
        if (!firstOnResume) {
            if (RefreshConfig.shouldRefreshOnResume()) {
                onRefreshCallback?.invoke()
            }
        }
        firstOnResume = false
    }

    /**
     * Returns the next FlowListState for an intent, or null to keep the current state. Example
     * with group status 5: FollowButtonDataBuilder returns null and BusinessParams resets the
     * loader and reduces. With status 1 the outcomes swap. With status 9 both return null.
     */
    override fun onIntent(intent: BusinessParamsBuilder): FlowListState? {
        return when (intent) {
            is FollowButtonDataBuilder -> {
                if (getGroupState().status > 2) return null
                reduce(getUiState().value, FollowButtonStateTransform)
            }

            is ResponseItem -> {
                (getListParams() as ItemPosition).tabId = intent.tabId
                // The reset runs before the reduce, so the new state is built after the loader is
                // reset for the new tab id.
                getListData().reset()
                reduce(getUiState().value, FlowTransformLambda2)
            }

            is UnitSignal -> {
                // UnitSignal, the value SignalCollector sends on item changes, only recomputes
                // state through reduceScroll without touching the loader.
                reduceScroll(getUiState().value)
            }

            is ResponseContent -> {
                // The reload flag is stored before the reduce, so shouldReload already holds the
                // intent's value when the state update is built.
                this.shouldReload = intent.reload
                reduceWith(getUiState().value, intent.data, FlowListStateUpdater)
            }

            is BusinessParams -> {
                if (getGroupState().status <= 2 || getGroupState().status == 9) {
                    return null
                }
                getListData().reset()
                reduce(getUiState().value, FlowTransformLambda2)
            }
        }
    }

    /**
     * Each of these flows hands its ProducerScope to a producer object, which decides what is sent
     * and when the channel closes.
     */
    fun createFollowFlow(): Flow<Any> {
        return callbackFlow<Any> { FollowFlowProducer(this@DiscoveryListCG).invoke(this) }
    }

    fun createErrorFlow(): Flow<Any> {
        return callbackFlow<Any> { ErrorFlowProducer(this@DiscoveryListCG).invoke(this) }
    }

    /**
     * Unlike its siblings, this flow passes its scope to collectFlow on this list rather than to a
     * producer class.
     */
    fun createEventFlow(): Flow<Any> {
        return callbackFlow<Any> { collectFlow(this) }
    }

    fun createFeedFlow(): Flow<Any> {
        return callbackFlow<Any> { FeedFlowProducer(this@DiscoveryListCG).invoke(this) }
    }

    fun createSignalFlow(): Flow<Any> {
        return callbackFlow<Any> { SignalCollector(this@DiscoveryListCG).invoke(this) }
    }

    fun getLifecycleObserver(): ListScopeAdapter = refreshListener.value

    /**
     * Starts LoadInitialDataAction as a coroutine and returns without waiting for it.
     */
    fun loadInitialData() {
        lifecycleScope.launch(
            block = LoadInitialDataAction(this@DiscoveryListCG)
        )
    }

    /**
     * Also the body of the retry action from createRetryAction.
     */
    fun reloadContent() {
        lifecycleScope.launch(
            block = ReloadContentAction(this@DiscoveryListCG)
        )
    }

    fun notifyRefresh() {
        onRefreshCallback?.invoke()
    }

    /**
     * Patches follow state in the cached items of both payload kinds before notifying, with the id
     * turned into a string (42L becomes "42"). It then launches FollowChangedAction and calls
     * onChangedCallback.
     */
    fun onItemFollowChanged(listFollowId: Long, isFollow: Boolean) {
        // asSequence keeps this lazy; items for which the extractor returns null are skipped.
        val generalSpes = getListData().items.asSequence().mapNotNull(PayloadExtractor::extractPayload)
        for (item in generalSpes) {
            item.setAdoreStatus(listFollowId.toString(), isFollow)
        }
        val altSpes = getListData().items.asSequence().mapNotNull(AltPayloadExtractor::extractPayload)
        for (item in altSpes) {
            item.setAdoreStatus(listFollowId.toString(), isFollow)
        }
        lifecycleScope.launch(
            block = FollowChangedAction(this@DiscoveryListCG, listFollowId, isFollow)
        )
        onChangedCallback?.invoke()
    }

    /**
     * A null or empty id returns before any item is touched, any coroutine is launched or any
     * callback runs.
     */
    fun onCharacterChanged(characterId: String?, enabled: Boolean) {
        if (characterId.isNullOrEmpty()) {
            return
        }
        val characterItems = getListData().items.asSequence().mapNotNull(CharacterItemExtractor)
        for (item in characterItems) {
            item.setAddButton(characterId, enabled)
        }
        lifecycleScope.launch(
            block = CharacterChangedAction(this@DiscoveryListCG, characterId, enabled)
        )
        onChangedCallback?.invoke()
    }

    /**
     * Unlike onCharacterChanged there is no empty check on the id, and a null extra is passed
     * through unchanged to every item and to PairEmitter.
     */
    fun onCharacterUpdated(characterId: String, extra: String?) {
        val characterItems = getListData().items.asSequence().mapNotNull(UpdatedCharacterItemExtractor)
        for (item in characterItems) {
            item.setIntimacyLevel(characterId, extra)
        }
        lifecycleScope.launch {
            PairEmitter(this@DiscoveryListCG, characterId, extra).emit()
        }
        onChangedCallback?.invoke()
    }

    fun collectItems(function: (service: Any) -> Unit) {
        lifecycleScope.launch(
            block = CollectItems(this@DiscoveryListCG, function)
        )
    }

    /**
     * The cache is written before dataCallback runs, so the callback already sees cachedResult
     * set.
     */
    fun setData(data: LoadResult) {
        getListData().cachedResult = data
        dataCallback?.invoke(data)
    }

    override fun onPause() {
        super.onPause()

        // Flushes the monitor on every pause; onDestroy is where it is stopped.
        getLifecycleHelper().flushMonitor()
    }

    /**
     * Undoes what onCreate registered: releases the scheduler, removes the login listener and
     * stops the FPS monitor.
     */
    override fun onDestroy() {
        super.onDestroy()

        RefreshScheduler.release()
        val boxAccountManager = ServiceManager.getService<BoxAccountManager>(BoxAccountManager.SERVICE_REFERENCE)
        boxAccountManager.removeLoginStatusChangedListener(refreshImageListener)

        getLifecycleHelper().onStop()
    }

    /**
     * lastId is set only for a non-null, non-blank cursor. A null page (first load) or a lastId of
     * "   " sends none, while "abc" is sent as lastId. feedType and host are read again on every
     * call, so changes to them apply to the next request.
     */
    override fun createRequest(data: FeedPage?, isLoadMore: Boolean): ConfigRequest {
        val request = FeedRequest()
        val cursor: String? = data?.lastId
        val feed = when {
            (
                cursor?.let { !it.isBlank() } == true
                ) -> cursor

            else -> null
        }
        if (feed != null) {
            request.lastId = feed
        }
        request.feedType = FeedTypeKt.getFeedType()
        val serverHost = ServerHostConfig.host
        return ConfigRequest("/api/xiaoyan/feed/box", method = 1, params = request, host = serverHost)
    }

    /**
     * Retrying from the error state runs reloadContent.
     */
    override fun createRetryAction(): () -> Unit = object : () -> Unit {
        override fun invoke() {
            reloadContent()
        }
    }

    /**
     * Reloads the first page as character data. It keeps createRequest's path, method and host,
     * and sends enabled together with the character id of the item at the content component's
     * current position. Code 0 with items replaces the list with its BotMessage items and reports
     * success; code 0 with no items, code 1 and code 2 each apply their own state updater.
     */
    override suspend fun loadCharacters() {
        val requestObject = createRequest(null, false)
        val request = FeedRequest().apply {
            enabled = true
            // getOrNull guards the position: curPos 5 with 3 items gives null, so characterId is
            // sent as null.
            val content = getListData().items.getOrNull(
                getContentComponent().stateSource().value.curPos
            )
            characterId = content?.let {
                (it.config as? ConfigModel)?.characterIdOf()
            }
            feedType = FeedTypeKt.getFeedType()
        }
        // The new request keeps the path, host and method of createRequest and swaps only the params.
        val refreshRequest = ConfigRequest(requestObject.path, requestObject.method, request, requestObject.host)
        val response = getListData().load(componentContext.context, refreshRequest)
        // Any code other than 0, 1 or 2 leaves uiState and the items untouched.
        when (response.code) {
            0 -> {
                val data = response.state as FeedPage?
                val items = data?.items
                if (items.isNullOrEmpty()) {
                    updateState(getUiState(), FlowSelectorTabFive(this@DiscoveryListCG))
                } else {
                    // filterIsInstance drops every item that is not a BotMessage, and the rest are
                    // copied into a new ArrayList for setItems.
                    items.filterIsInstance<BotMessage>().let { characterItems ->
                        getListData().setItems(arrayListOf(*characterItems.toTypedArray()))
                    }
                    onLoadedCallback?.invoke(true, 0)
                }
            }

            1 -> {
                updateState(getUiState(), FlowSelectorTabSix(this@DiscoveryListCG))
            }

            2 -> {
                updateState(getUiState(), FlowSelectorTabFour(this@DiscoveryListCG))
            }
        }
    }

    /**
     * The page after the last one loaded (its cursor) is added after the items, and the list shows
     * them; a failed page leaves the items as they were.
     */
    override suspend fun loadMore() {
        // The cursor comes from the loader's payload cast to FeedPage, so a null payload produces
        // a request without lastId.
        val response = getListData().load(componentContext.context, createRequest(getListData().payload as FeedPage?, true))
        val items = (response.state as FeedPage?)?.items
        if (response.code == 0 && items != null) {
            // Appends rather than replaces: 10 cached items plus 5 new BotMessage items leave 15.
            getListData().setItems(getListData().items + items.filterIsInstance<BotMessage>())
        }
        // Runs whether the page loaded or not, so the list state is refreshed after every
        // loadMore.
        updateState(getUiState(), FollowButtonStateTransform)
    }

    /**
     * Used as the initializer of a lazy, so although each invoke builds a new component, the list
     * keeps only the first.
     */
    class ErrorComponentFactory(private val owner: ComponentContext) : () -> DiscoveryErrorComponent {
        override fun invoke(): DiscoveryErrorComponent {
            return DiscoveryErrorComponent(owner)
        }
    }
    /**
     * Emits a VisibilityChangedEvent with the given time and flag on the pipeline's ActionSignal.
     * If the pipeline has no ActionSignal, nothing is emitted, and the passed scope is not used.
     */
    class VisibilityEventEmitter(
        private val owner: DiscoveryListCG,
        private val time: Long,
        private val visible: Boolean
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            owner.componentContext.pipeline.find(ActionSignal::class)?.emit(
                VisibilityChangedEvent(
                    time = time,
                    visible = visible
                )
            )
        }
    }
    class SignalCollector(
        private val owner: DiscoveryListCG
    ) : suspend (ProducerScope<Any>) -> Unit {
        // Keeps the change callback wired to the channel until the channel is closed.
        override suspend fun invoke(flow: ProducerScope<Any>) {
            // Assigning replaces any earlier callback, so only the latest collection receives
            // change signals.
            owner.onChangedCallback = SendSignalAction(flow)
            // Suspends until the channel is closed or collection is cancelled, then clears
            // onChangedCallback so later changes no longer send into this channel.
            flow.awaitClose(ClearSignalAction(owner))
        }

        class SendSignalAction(
            private val channel: ProducerScope<Any>
        ) : () -> Unit {
            override fun invoke() {
                // trySend does not suspend, and its result is not checked, so a signal the channel
                // cannot take is dropped.
                channel.trySend(BusinessParamsBuilder.UnitSignal)
            }
        }

        class ClearSignalAction(
            private val owner: DiscoveryListCG
        ) : () -> Unit {
            override fun invoke() {
                owner.onChangedCallback = null
            }
        }
    }
    /**
     * Both actions fetch the content component on each call, so neither holds its own reference to
     * the RecyclerView.
     */
    class ScrollListenerFactory(private val owner: DiscoveryListCG) : () -> FpsMonitorController {
        override fun invoke(): FpsMonitorController {
            return FpsMonitorController().apply {
                onListReady = AddScrollListenerAction(
                    owner = owner
                )
                onListRemoved = RemoveScrollListenerAction(
                    owner = owner
                )
            }
        }

        class AddScrollListenerAction(private val owner: DiscoveryListCG) : (RecyclerView.OnScrollListener) -> Unit {
            override fun invoke(listener: RecyclerView.OnScrollListener) {
                owner.getContentComponent().recyclerView.addOnScrollListener(listener)
            }
        }

        class RemoveScrollListenerAction(private val owner: DiscoveryListCG) : (RecyclerView.OnScrollListener) -> Unit {
            override fun invoke(listener: RecyclerView.OnScrollListener) {
                owner.getContentComponent().recyclerView.removeOnScrollListener(listener)
            }
        }
    }
    /**
     * Registered for carousel_group_chat through the single companion instance below.
     */
    class CarouselGroupChatProvider : () -> BotMessage {
    override fun invoke(): BotMessage {
            // Every BotMessage built here shares the single EmptyStateFactory instance.
            return BotMessage(EmptyStateFactory.instance)
        }
    /**
     * Supplies an empty DiscoveryCarouselGroupChat, building a new one on each invoke.
     */
    class EmptyStateFactory : () -> DiscoveryCarouselGroupChat {
            override fun invoke(): DiscoveryCarouselGroupChat {
                return DiscoveryCarouselGroupChat()
            }
            companion object {
                val instance = EmptyStateFactory()
            }
        }
        companion object {
            val instance = CarouselGroupChatProvider()
        }
    }
}

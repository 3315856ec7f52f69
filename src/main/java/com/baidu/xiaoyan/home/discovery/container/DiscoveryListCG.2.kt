package com.baidu.xiaoyan.home.discovery.container

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import binding.bind
import app.character.CharacterUtils
import charactertemplate.AndroidImageCharacterRenderer
import app.character.data.DiscoveryCharacterProfile
import app.signal.HideSignal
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
import componentflow.stateFlowOf
import app.config3.ServerHostConfig
import contentstate.ContentState
import datasource.ListDataSource
import discovery.BusinessParamsBuilder
import discovery.BusinessParamsBuilder.BusinessParams
import discovery.BusinessParamsBuilder.FollowButtonDataBuilder
import discovery.BusinessParamsBuilder.ResponseContent
import discovery.BusinessParamsBuilder.ResponseItem
import discovery.BusinessParamsBuilder.UnitSignal
import app.discovery.ItemPosition
import event.LoginEvent
import event.NetworkEvent
import feed.FeedData
import app.feed.FeedLoader
import app.feed.FeedRequest
import feed.RefreshConfig
import feedconfig.currentFeedType
import feedconfig.isNewStyleEnabled
import groupchat.CarouselGroupChatRenderer
import groupchat.FullCarouselGroupChatRenderer
import groupchat.ImageGroupChatRenderer
import groupchat.VideoGroupChatRenderer
import item.ListItem
import groupchat.carousel.flow.ServiceFlowLauncher
import legacytemplate.LegacyCharacterRenderer
import app.state.FlowListState
import liststate.reduce
import liststate.reduceScroll
import liststate.reduceWith
import liststate.updateState
import app.discover.FpsMonitorController
import app.nomore.NoMoreBinder
import pipeline.ItemPipeline
import app.discovery.scroll.RefreshScheduler
import app.feed.FeedPage
import request.RequestInfo
import discovery.carousel.template.CarouselCharacterBinder
import template.ComponentRegistry
import transform.ItemTransformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * 发现页列表
 */
class DiscoveryListCG(componentContext: ComponentContext) :
    FlowListCG(componentContext) {

    @JvmField
    var onCreateCallback: (() -> Unit)? = null
    @JvmField
    var dataCallback: ((FeedPage) -> Unit)? = null
    @JvmField
    var onChangedCallback: (() -> Unit)? = null
    @JvmField
    var onLoadedCallback: ((success: Boolean, loadComplete: Int) -> Unit)? = null
    @JvmField
    var onRefreshCallback: (() -> Unit)? = null

    private var shouldReload: Boolean = false

    /**
     * The layout is inflated with a null parent, so layout_* attributes on its root element are
     * not applied here.
     */
    private val rootView: ViewGroup =
        LayoutInflater.from(componentContext.context).inflate(
            R.layout.app_discovery_list_cg, null
        ) as ViewGroup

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

    private val uiState: MutableStateFlow<FlowListState> = MutableStateFlow(
        FlowListState(ItemPosition())
    )
    private val listData: Lazy<FeedLoader>

    /**
     * Both registries are built while the object is constructed, so isNewStyleEnabled is read only
     * once. Changing the flag later does not re-register templates.
     */
    private val componentRegistry: ComponentRegistry = createRegistry()
    private val loadMoreRegistry: ComponentRegistry = createRegistry()

    private var firstOnResume: Boolean = true
    private val requestCoroutine: ServiceFlowLauncher = ServiceFlowLauncher(lifecycleScope)

    private val multiTypeAdapter: ItemPipeline = ItemPipeline().apply {
        addTransformer(ItemTransformer())
    }

    /**
     * Login changes are handed to lifecycleScope, so no work runs directly inside the account
     * manager's callback.
     */
    private val refreshImageListener: IAccountStatusChangedListener =
        IAccountStatusChangedListener { _, isLogin ->
            lifecycleScope.c(LoginRefreshAction(componentContext, isLogin))
        }

    private var refreshListener: Lazy<ListScopeAdapter> =
        lazy(ListScopeFactory(this))

    private val lifecycleHelper: Lazy<FpsMonitorController> = lazy(ScrollListenerFactory(this))

    private var firstShow: Boolean = true

    init {
        // listData has no initializer, so it must be assigned here. It is lazy, so the loader is
        // built on the first getListData call.
        listData = lazy(ListDataFactory(this))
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

    override fun onCreate() {
        super.onCreate()
        // Components are attached and bound before onCreateCallback runs, so the callback sees a
        // wired-up view.
        bindComponents()
        (ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager)
            .addLoginStatusChangedListener(refreshImageListener)
        onCreateCallback?.invoke()

        // Registered here and released in onDestroy. getLifecycleObserver creates its lazy adapter
        // on this first call.
        RefreshScheduler.register(getLifecycleObserver())

        getLifecycleHelper().onCreate()
    }

    fun createRegistry(): ComponentRegistry {
        val registry = ComponentRegistry()
        // The keys are the lookup strings for templates. The new style registers eight of them.
        // The legacy branch registers two and is the only one that sets a load-more component.
        if (isNewStyleEnabled()) {
            // 角色模板
            registry.register(
                "common_character",
                CarouselCharacterBinder(
                    templateFactory = CharacterFactory(this),
                    provider = CharacterTemplateFactory,
                    renderer = DiscoveryCharacterProfile()
                )
            )
            registry.register(
                "video_image_character",
                CarouselCharacterBinder(
                    templateFactory = VideoCharacterFactory(this),
                    provider = VideoCharacterTemplateFactory,
                    renderer = HideSignal()
                )
            )
            registry.register(
                "android_image_character",
                CarouselCharacterBinder(
                    templateFactory = AndroidCharacterFactory(this),
                    provider = AndroidCharacterTemplateFactory,
                    renderer = AndroidImageCharacterRenderer()
                )
            )
            registry.register(
                "no_more_character",
                CarouselCharacterBinder(
                    templateFactory = NoMoreFactory(this),
                    provider = NoMoreFactoryBinder,
                    renderer = NoMoreBinder()
                )
            )
            // 群模板
            registry.register(
                "carousel_group_chat",
                CarouselCharacterBinder(
                    templateFactory = CarouselGroupChatFactory(this),
                    provider = CarouselGroupChatProvider,
                    renderer = CarouselGroupChatRenderer()
                )
            )
            registry.register(
                "full_carousel_group_chat",
                CarouselCharacterBinder(
                    templateFactory = FullCarouselFactory(this),
                    provider = FullCarouselProvider,
                    renderer = FullCarouselGroupChatRenderer()
                )
            )
            registry.register(
                "android_image_group_chat",
                CarouselCharacterBinder(
                    templateFactory = AndroidImageGroupFactory(this),
                    provider = AndroidImageGroupProvider,
                    renderer = ImageGroupChatRenderer()
                )
            )
            registry.register(
                "android_video_group_chat",
                CarouselCharacterBinder(
                    templateFactory = AndroidVideoGroupFactory(this),
                    provider = AndroidVideoGroupProvider,
                    renderer = VideoGroupChatRenderer()
                )
            )
        } else {
            registry.register(
                "common_character",
                CarouselCharacterBinder(
                    templateFactory = CommonCharacterTemplateFactory(this),
                    provider = ListItemsFactory,
                    renderer = LegacyCharacterRenderer()
                )
            )
            registry.register(
                "video_image_character",
                CarouselCharacterBinder(
                    templateFactory = CarouselTemplateFactory(this),
                    provider = VideoTemplateFactory,
                    renderer = LegacyCharacterRenderer()
                )
            )
            registry.setLoadMoreComponent(DiscoveryLoadMoreComponent(componentContext))
        }
        return registry
    }

    override fun onStart() {
        super.onStart()
        subscribeLoginEvents()
        subscribeNetworkEvents()
    }

    fun subscribeLoginEvents() {
        onEvent(this, LoginEvent::class).invoke(LoginEventHandler(this))
    }

    fun subscribeNetworkEvents() {
        onEvent(this, NetworkEvent::class).invoke(NetworkEventHandler(this))
    }

    override fun observeFlows() {
        super.observeFlows()

        val uiStateFlow = getUiState()
        val mappedUiStateFlow = flow(ObserveUiStateMapper(uiStateFlow))
        flow(ObserveUiStateCollector(mappedUiStateFlow))
            .launchIn(lifecycleScope)

        val listDataFlow = getListDataFlow()
        val mappedListDataFlow = flow(ObserveListDataMapper(listDataFlow))
        flow(ObserveListDataCollector(mappedListDataFlow, this))
            .launchIn(lifecycleScope)
    }

    override fun mergeFlows(): Flow<Any> {
        val feedFlow = createFeedFlow()
        val signalFlow = createSignalFlow()
        val followFlow = createFollowFlow()
        val errorFlow = createErrorFlow()
        val eventFlow = createEventFlow()

        // merge collects all five flows at the same time. Emissions interleave as they arrive, not
        // in argument order.
        return merge(
            feedFlow,
            signalFlow,
            followFlow,
            errorFlow,
            eventFlow
        )
    }

    override fun createDataBinder(): ListDataSource {
        val retryAction = this@DiscoveryListCG.createRetryAction()
        return FeedLoader(retryAction)
    }

    override fun getView(): ViewGroup = rootView

    override fun bindComponents() {
        // Each component is attached into its container in rootView before its state binding below
        // is set up.
        attach(withContainer(2131559368, getContentComponent()), this@DiscoveryListCG)
        attach(withContainer(2131559380, getLoadingComponent()), this@DiscoveryListCG)
        attach(withContainer(2131559370, getEmptyComponent()), this@DiscoveryListCG)
        attach(withContainer(2131559384, getNoNetworkComponent()), this@DiscoveryListCG)
        attach(withContainer(2131559372, getErrorComponent()), this@DiscoveryListCG)

        bind(getContentComponent(), getUiState()).invoke(
            ContentStateHandler(this@DiscoveryListCG)
        )

        bind(getLoadingComponent(), getUiState()).invoke(
            LoadingStateHandler(this@DiscoveryListCG)
        )

        bind(getEmptyComponent(), getUiState()).invoke(
            EmptyStateHandler(this@DiscoveryListCG)
        )

        bind(getNoNetworkComponent(), getUiState()).invoke(
            NoNetworkStateHandler(this@DiscoveryListCG)
        )

        // Intents coming from the no-network and error components are routed back into this class.
        bind(this@DiscoveryListCG, stateFlowOf(getNoNetworkComponent()))
            .invoke(NoNetworkIntentHandler(this@DiscoveryListCG))

        bind(getErrorComponent(), getUiState()).invoke(
            ErrorStateHandler(this@DiscoveryListCG)
        )

        bind(this@DiscoveryListCG, stateFlowOf(getErrorComponent()))
            .invoke(ErrorIntentHandler(this@DiscoveryListCG))

        bind(this@DiscoveryListCG, stateFlowOf(getContentComponent()))
            .invoke(ContentIntentHandler(this@DiscoveryListCG))

        bind(this@DiscoveryListCG, stateFlowOf(getContentComponent()))
            .invoke(ContentEventHandler(this@DiscoveryListCG))

        // The scroll intent handler is bound only under the new style, matching the template set
        // chosen in createRegistry.
        if (isNewStyleEnabled()) {
            bind(this@DiscoveryListCG, stateFlowOf(getContentComponent()))
                .invoke(ScrollIntentHandler(this@DiscoveryListCG))
        }
    }

    override fun getAdapter(): ItemPipeline = multiTypeAdapter

    override fun onResume() {
        super.onResume()
        // The first resume follows creation, so it never triggers a refresh. Later resumes refresh
        // only when RefreshConfig allows it. The flag is cleared after the check.
        if (!firstOnResume) {
            if (RefreshConfig.shouldRefreshOnResume()) {
                onRefreshCallback?.invoke()
            }
        }
        firstOnResume = false
    }

    override fun onIntent(intent: BusinessParamsBuilder): FlowListState? {
        return when (intent) {
            is FollowButtonDataBuilder -> {
                // Follow-button intents are ignored once the group status is above 2. Returning
                // null leaves the current state in place.
                if (getGroupState().status > 2) return null
                reduce(getUiState().value, FollowButtonStateTransform)
            }

            is ResponseItem -> {
                (getListParams() as ItemPosition).tabId = intent.tabId
                // The tab id is written into the list params before the loader is reset and the
                // state reduced, so anything driven by the new state sees the new tab.
                getListData().reset()
                reduce(getUiState().value, ResponseItemStateTransform)
            }

            is UnitSignal -> {
                reduceScroll(getUiState().value, StateScrollHandler)
            }

            is ResponseContent -> {
                this.shouldReload = intent.reload
                reduceWith(getUiState().value, intent.data, FlowListStateUpdater)
            }

            is BusinessParams -> {
                // Only a group status above 2 and other than 9 resets the loader and reduces the
                // state. Every other status returns null, which leaves the list state unchanged.
                if (getGroupState().status <= 2 || getGroupState().status == 9) {
                    return null
                }
                getListData().reset()
                reduce(getUiState().value, BusinessParamsStateTransform)
            }
        }
    }

    fun createFollowFlow(): Flow<Any> {
        return callbackFlow(FollowFlowProducer(this@DiscoveryListCG))
    }

    fun createErrorFlow(): Flow<Any> {
        return callbackFlow(ErrorFlowProducer(this@DiscoveryListCG))
    }

    fun createEventFlow(): Flow<Any> {
        return callbackFlow(EventFlowProducer(this@DiscoveryListCG))
    }

    fun createFeedFlow(): Flow<Any> {
        return callbackFlow(FeedFlowProducer(this@DiscoveryListCG))
    }

    fun createSignalFlow(): Flow<Any> {
        return callbackFlow(SignalFlowProducer(this@DiscoveryListCG))
    }

    fun getLifecycleObserver(): ListScopeAdapter = refreshListener.value

    fun loadInitialData() {
        lifecycleScope.i(
            LoadInitialDataAction(this@DiscoveryListCG)
        )
    }

    fun reloadContent() {
        lifecycleScope.launch(
            block = ReloadContentAction(this@DiscoveryListCG)
        )
    }

    fun notifyRefresh() {
        onRefreshCallback?.invoke()
    }

    fun onItemFollowChanged(listFollowId: Long, isFollow: Boolean) {
        // Both extractors run over the same items, and mapNotNull skips items without that
        // payload. The id is passed on as a string.
        val generalSpes = getListData().items.asSequence().mapNotNull(PayloadExtractor)
        for (item in generalSpes) {
            item.onFollowChanged(listFollowId.toString(), isFollow)
        }
        val altSpes = getListData().items.asSequence().mapNotNull(AltPayloadExtractor)
        for (item in altSpes) {
            item.onFollowChanged(listFollowId.toString(), isFollow)
        }
        // The in-memory items are updated first, before the coroutine is launched.
        // onChangedCallback is invoked straight after the launch and does not wait for it to
        // finish.
        lifecycleScope.launch(
            block = FollowChangedAction(this@DiscoveryListCG, listFollowId, isFollow)
        )
        onChangedCallback?.invoke()
    }

    fun onCharacterChanged(characterId: String?, enabled: Boolean) {
        // A null or empty id returns early, without touching the items or calling
        // onChangedCallback.
        if (characterId.isNullOrEmpty()) {
            return
        }
        val characterItems = getListData().items.asSequence().mapNotNull(CharacterItemExtractor)
        for (item in characterItems) {
            item.onCharacterChanged(characterId, enabled)
        }
        lifecycleScope.launch(
            block = CharacterChangedAction(this@DiscoveryListCG, characterId, enabled)
        )
        onChangedCallback?.invoke()
    }

    fun onCharacterUpdated(characterId: String, extra: String?) {
        val characterItems = getListData().items.asSequence().mapNotNull(UpdatedCharacterItemExtractor)
        for (item in characterItems) {
            item.onCharacterUpdated(characterId, extra)
        }
        lifecycleScope.launch(
            block = CharacterUpdatedAction(this@DiscoveryListCG, characterId, extra)
        )
        onChangedCallback?.invoke()
    }

    fun collectItems(function: (service: Any) -> Unit) {
        lifecycleScope.launch(
            block = CollectItems(this@DiscoveryListCG, function)
        )
    }

    /**
     * The page is stored in the loader before dataCallback runs, so the callback sees the loader
     * already holding it.
     */
    fun setData(data: FeedPage) {
        getListData().page = data
        dataCallback?.invoke(data)
    }

    override fun onPause() {
        super.onPause()

        getLifecycleHelper().onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        RefreshScheduler.release()
        // Removal needs the same listener instance that onCreate added. A new lambda would leave
        // the original registered.
        val boxAccountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager
        boxAccountManager.removeLoginStatusChangedListener(refreshImageListener)

        getLifecycleHelper().onDestroy()
    }

    override fun createRequest(data: FeedData?, isLoadMore: Boolean): RequestInfo {
        val request = FeedRequest()
        val cursor: String? = data?.cursor
        // A cursor is used only when present and not blank. A null or blank cursor sends the
        // request with no cursor at all.
        val feed = when {
            (
                cursor?.let { !it.isBlank() } == true
                ) -> cursor

            else -> null
        }
        if (feed != null) {
            request.setCursor(feed)
        }
        request.feedType = currentFeedType()
        val serverHost = ServerHostConfig.getHost()
        val url = RequestInfo("/api/xiaoyan/feed/box", requestType = 1, params = request, host = serverHost)
        return url
    }

    /**
     * Each invocation launches a fresh reloadContent coroutine, so repeated retries are not merged
     * into one.
     */
    override fun createRetryAction(): () -> Unit = object : () -> Unit {
        override fun invoke() {
            reloadContent()
        }
    }

    /**
     * The refresh request starts from createRequest(null, false), so it never carries a cursor.
     * Its params are then replaced with a refresh request that names the character of the item now
     * shown.
     */
    override suspend fun loadCharacters() {
        val requestObject = createRequest(null, false)
        val request = FeedRequest().apply {
            refresh = true
            // The position comes from the content component's state. getOrNull turns an
            // out-of-range position into a null item, and so a null character, instead of
            // throwing.
            val content = getListData().items.getOrNull(
                (stateFlowOf(getContentComponent()).value as ContentState).position
            )
            character = content?.extra?.let {
                CharacterUtils.toCharacter(it)
            }
            feedType = currentFeedType()
        }
        // copy keeps the path, host and request type from createRequest and swaps only the params.
        val request1 = requestObject.copy(params = request)
        val response = getListData().load(componentContext.context, request1)
        // Status 0 is the only branch that touches the items. Any status other than 0, 1 or 2
        // leaves the UI state as it was.
        when (response.status) {
            0 -> {
                val data = response.data as FeedData?
                val items = data?.items
                // A null response body and an empty item list both go to the empty state.
                // onLoadedCallback is not called in that case.
                if (items.isNullOrEmpty()) {
                    updateState(getUiState(), EmptyStateReducer(this@DiscoveryListCG))
                } else {
                    (getAdapter().process(1 to (ArrayList<ListItem>() to items)) as List<ListItem>).let { characterItems ->
                        getListData().setItems(arrayListOf(*characterItems.toTypedArray()))
                    }
                    // This fires only after a non-empty result has replaced the loader's items.
                    onLoadedCallback?.invoke(true, 0)
                }
            }

            1 -> {
                updateState(getUiState(), ErrorStateReducer(this@DiscoveryListCG))
            }

            2 -> {
                updateState(getUiState(), LoadingStateReducer(this@DiscoveryListCG))
            }
        }
    }
}

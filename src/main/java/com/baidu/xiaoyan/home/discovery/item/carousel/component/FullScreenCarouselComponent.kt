/*
 * Drives a full-screen carousel card inside a flow list. One MutableStateFlow of FlowItemState
 * carries a CarouselCharacterState in its extendState. Lifecycle callbacks, touch changes and list
 * scroll changes move that state on by passing small mapper objects to flowSelfES. onBind must run
 * before anything shows: it collects the state, strips the wrapper in MappingFlow, and hands each
 * distinct carousel state to a dispatcher that drives the pager and adapter, for example to load
 * models, start or stop a page, or scroll to the next looped page. Play state lives in
 * adapter.items and changes by copy-and-replace followed by a payload notify, while page changes
 * and selection are sent as stats events carrying a direction.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.carousel.CarouselAdapter
import ui.carousel.getLeadingOffset
import ui.carousel.getRealIndices
import ui.carousel.scrollToNextLooped
import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterItem
import app.carousel2.CarouselCharacterState
import app.carousel2.CarouselCharacterVideoItem
import app.carousel2.Destroy as CarouselCharacterDestroy
import app.carousel2.HorizontalSelected
import app.carousel2.Init
import app.carousel2.Pause
import app.carousel2.PlayEnd
import app.carousel2.Resume
import app.carousel2.VerticalSelected
import app.carousel2.VerticalUnSelected
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView
import com.baidu.xiaoyan.widget.banner.indicator.BannerIndicatorView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequestBuilder
import component.ComponentContext
import component.ComponentIntent
import app.flow.model.FlowItemState
import app.flow.model.flowSelfES
import app.flow.model.isSelected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

class FullScreenCarouselComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * Starts as Init() with its default arguments; every state change in this class goes through
     * flowSelfES on this flow.
     */
    val flowState: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(Init()))

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return flowState
    }

    /** The carousel's state, as the item state holds it. */
    fun currentState(): CarouselCharacterState = flowState.value.extendState as CarouselCharacterState

    /** The carousel's states, one per change. */
    fun carouselStateFlow(): Flow<CarouselCharacterState> =
        flowState.map { it.extendState as CarouselCharacterState }.distinctUntilChanged()

    /**
     * Inflated with no parent, so the layout params of its root are dropped.
     */
    val placeholderView: View by lazy(CarouselViewFactory(componentContext))

    override fun getView(): View {
        return placeholderView
    }

    private val ivBg by lazy(ImageViewProvider(this))

    private val viewPager2ContainerView by lazy(PagerViewFactory(this))

    /**
     * Each read goes through the lazy container, so the first read anywhere builds the pager view.
     */
    val viewPager: ViewPager2
        get() = viewPager2ContainerView.viewPager2

    val adapter = CarouselAdapter(componentContext.context).apply {
        // A video page that played to its end moves the state to PlayEnd through VideoFlowMapper.
        onUrlSelected = OpenUrlAction(this@FullScreenCarouselComponent, this)
        // An image page shown for its time moves the state to PlayEnd through ImageItemMapper.
        onUrlPlayed = OpenUrlWithSourceAction(this@FullScreenCarouselComponent, this)
        // Down marks the screen as touched, up and cancel clear it. isAnyFlagSet reads this to hold
        // back auto-scroll.
        touchListener = CarouselTouchListener(this@FullScreenCarouselComponent)
    }
    /**
     * The page that played last: stopped when another page is selected, then moved to it.
     */
    var otherIndex = adapter.getLeadingOffset()

    var pendingAction: () -> Unit = {}

    val indicatorView by lazy(IndicatorViewProvider(this))
    /**
     * Urls of pages counted as shown, seeded with the first item's url if there is one; being a
     * set, a url seen twice is stored once.
     */
    val shownItemIds = mutableSetOf<String>().apply { adapter.items.firstOrNull()?.url?.let { add(it) } }


    override fun onDestroy() {
        super.onDestroy()
        flowState.flowSelfES(PagedItemMapper(this))
    }

    override fun onDeselected() {
        super.onDeselected()
        // Deselecting rebuilds the state as VerticalUnSelected, whose list has the current page
        // stopped; the dispatcher then stops the same page in the adapter.
        flowState.flowSelfES(FlowLoadingMapper(this))
    }

    /**
     * The card's list scroll state: 1 (the list being dragged) resyncs the carousel.
     */
    fun onItemStateChanged(state: Int) {
        // Only item state 1 resyncs the carousel; every other value is left alone.
        if (state == 1) {
            syncStateOnShow()
        }
    }

    /**
     * Only Resume, VerticalSelected and HorizontalSelected are rewritten, each by its own mapper
     * built from the current snapshot; any other state passes untouched.
     */
    fun syncStateOnShow() {
        when (val current = currentState()) {
            is Resume -> {
                flowState.flowSelfES(ManualOnStateFunction(current))
            }

            is VerticalSelected -> {
                flowState.flowSelfES(AutoOnStateFunction(current))
            }

            is HorizontalSelected -> {
                flowState.flowSelfES(LoopOffStateFunction(current))
            }

            else -> {
            }
        }
    }

    /**
     * Hands the touch flag to a mapper only in the three touch-tracking states; in any other state
     * the flag is dropped, and isAnyFlagSet reports false there anyway.
     */
    fun dispatchStateWithFlag(isTouching: Boolean) {
        when (val current = currentState()) {
            is Resume -> {
                flowState.flowSelfES(ManualEnabledStateFunction(current, isTouching))
            }

            is VerticalSelected -> {
                flowState.flowSelfES(AutoEnabledStateFunction(current, isTouching))
            }

            is HorizontalSelected -> {
                flowState.flowSelfES(LoopEnabledStateFunction(current, isTouching))
            }

            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume move the state only while the card is selected; an unselected card
        // keeps its state across both.
        if (!isSelected) {
            return
        }
        flowState.flowSelfES(EightItemMapper(this))
    }

    override fun onResume() {
        super.onResume()
        if (!isSelected) {
            return
        }
        flowState.flowSelfES(LoopItemMapper(this))
    }

    override fun intents(): Flow<ComponentIntent> {
        // merge() with no flows completes at once, so no intents come from here, and reduce
        // returns null for any intent it is given.
        return merge()
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }

    override fun onSelected() {
        super.onSelected()
        // The state moves before the report; the report goes out with click false, so it is typed
        // auto with direction left.
        flowState.flowSelfES(TailItemMapper(this))
        reportClickEvent("left")
    }

    override fun onBind() {
        super.onBind()
        // The local stateFlow is stateSource(), while this.stateFlow below is the base class
        // member. Both collectors run in lifecycleScope.
        val stateFlow = stateSource()
        // StateFlow already drops equal FlowItemState values; this also drops a new wrapper whose
        // carousel state equals the last one.
        val distinctFlow = MappingFlow(stateFlow).distinctUntilChanged()
        val dispatch = FlowCollectingLambda(distinctFlow, this)
        // The dispatcher runs inside a cold flow that launchIn starts; what the dispatcher
        // re-emits goes to launchIn's collector, which discards it.
        flow<Any> { dispatch(this) }.launchIn(lifecycleScope)
        // The card's list scroll state reaches the carousel through its common state.
        this.stateFlow.map { it.scrollState }.distinctUntilChanged().onEach { onItemStateChanged(it) }
            .launchIn(lifecycleScope)
    }

    fun addCurrentToExposed() {
        // Once every item counts as shown, shownItemIds stops growing.
        if (currentState().data.hasAllItemsShow) {
            return
        }
        // The raw pager position indexes adapter.items directly, so the url added belongs to the
        // page now shown.
        shownItemIds.add(adapter.items[viewPager.currentItem].url)
    }

    fun resetExposed() {
        // Restores the starting seed. The dispatcher calls this when play restarts on Resume or
        // VerticalSelected.
        shownItemIds.clear()
        adapter.items.firstOrNull()?.url?.let { shownItemIds.add(it) }
    }

    fun isAnyFlagSet(): Boolean {
        // At most one of the three casts succeeds; for any other state all are null and the result
        // is false. E.g. VerticalSelected with isTouchingScreen true and hasDragInHorizontal false
        // gives true.
        val resumeTouch = (currentState() as? Resume)?.touchBehavior
        val verticalTouch = (currentState() as? VerticalSelected)?.touchBehavior
        val horizontalTouch = (currentState() as? HorizontalSelected)?.touchBehavior
        return resumeTouch?.hasDragInHorizontal == true || verticalTouch?.hasDragInHorizontal == true || horizontalTouch?.hasDragInHorizontal == true || resumeTouch?.isTouchingScreen == true || verticalTouch?.isTouchingScreen == true || horizontalTouch?.isTouchingScreen == true
    }

    /**
     * 更新当前索引的播放状态
     */
    fun updateCurrentPlayState(
        videoState: Int,
        imagePlaying: Boolean
    ) {
        // With no items there is no current page to index.
        if (adapter.items.isEmpty()) {
            return
        }
        val updateItem = adapter.items[viewPager.currentItem]
        // The when has no else, so it compiles only because these two types cover every
        // CarouselCharacterItem; a new item type must be added here and in the other play-state
        // methods.
        val newItem = when (updateItem) {
            is CarouselCharacterVideoItem -> {
                // 去除非法请求
                if (updateItem.playerState == videoState) {
                    // Returning on a matching value skips the replace and the notify, so repeating
                    // a play state rebinds nothing.
                    return
                }
                updateItem.copy(playerState = videoState)
            }

            is CarouselCharacterImageItem -> {
                // 去除非法请求
                if (updateItem.isPlaying == imagePlaying) {
                    return
                }
                updateItem.copy(isPlaying = imagePlaying)
            }
        }

        // The item is replaced by a copy, not changed in place, so the list holds a new object for
        // the notify.
        adapter.items[viewPager.currentItem] = newItem
        // The payload string reaches the adapter's payload-aware bind for this one position only.
        adapter.notifyItemChanged(viewPager.currentItem, "payloads_play_state")
    }

    /**
     * 复制当前索引的播放状态
     */
    fun copyWithCurrentState(
        videoState: Int,
        imagePlaying: Boolean
    ): List<CarouselCharacterItem> {
        // Works on a copy of adapter.items, so the adapter and pager stay untouched; the result
        // becomes the list of a new state.
        val updateItemList: MutableList<CarouselCharacterItem> = adapter.items.toMutableList()
        if (updateItemList.isEmpty()) {
            return mutableListOf()
        }

        // Unlike updateCurrentPlayState there is no early return, so the copy always carries the
        // requested state.
        val updateItem = updateItemList[viewPager.currentItem]
        val newItem = when (updateItem) {
            is CarouselCharacterVideoItem -> {
                updateItem.copy(playerState = videoState)
            }

            is CarouselCharacterImageItem -> {
                updateItem.copy(isPlaying = imagePlaying)
            }
        }
        updateItemList[viewPager.currentItem] = newItem
        // One item is returned whole; with more, the first and last entries are dropped, e.g. 5
        // entries give the 3 at indices 1 to 3, as a view over the copy.
        return if (updateItemList.size < 1) {
            mutableListOf()
        } else if (updateItemList.size == 1) {
            updateItemList
        } else {
            // 去除前后重复的节点
            updateItemList.subList(1, updateItemList.size - 1)
        }
    }

    /**
     * 切换播放状态
     */
    fun switchPlayback() {
        if (adapter.items.isEmpty()) {
            return
        }
        // Stops the page at otherIndex, then starts the page now shown. An otherIndex outside the
        // list gives null and returns with nothing changed. E.g. otherIndex 1 and currentItem 2:
        // item 1 gets playerState 4 or isPlaying false, item 2 gets 3 or true.
        val updateItem = adapter.items.getOrNull(otherIndex)
        val newItem = when (updateItem) {
            is CarouselCharacterVideoItem -> {
                updateItem.copy(playerState = 4)
            }

            is CarouselCharacterImageItem -> {
                updateItem.copy(isPlaying = false)
            }

            null -> return
        }

        adapter.items[otherIndex] = newItem

        // If otherIndex equals currentItem, this reads the item just stopped and starts it again,
        // and both notifies hit one position.
        val normalUpdateItem = adapter.items[viewPager.currentItem]
        val normalNewItem = when (normalUpdateItem) {
            is CarouselCharacterVideoItem -> {
                // 去除非法请求
                if (normalUpdateItem.playerState == 3) {
                    return
                }
                normalUpdateItem.copy(playerState = 3)
            }

            is CarouselCharacterImageItem -> {
                // 去除非法请求
                if (normalUpdateItem.isPlaying) {
                    return
                }
                normalUpdateItem.copy(isPlaying = true)
            }
        }

        adapter.items[viewPager.currentItem] = normalNewItem
        adapter.notifyItemChanged(viewPager.currentItem, "payloads_play_state")
        // Both positions are notified, so the old page rebinds as stopped and the new one as
        // playing.
        adapter.notifyItemChanged(otherIndex, "payloads_play_state")
    }

    /**
     * 复制切换的播放状态
     */
    fun switchPlaybackCopy(): List<CarouselCharacterItem> {
        // Same stop-then-start as switchPlayback, without its early returns, run on a copy and
        // trimmed as in copyWithCurrentState.
        val updateItemList: MutableList<CarouselCharacterItem> = adapter.items.toMutableList()
        if (updateItemList.isEmpty()) {
            return mutableListOf()
        }

        val updateItem = updateItemList.getOrNull(otherIndex)
        val newItem = when (updateItem) {
            is CarouselCharacterVideoItem -> {
                updateItem.copy(playerState = 4)
            }

            is CarouselCharacterImageItem -> {
                updateItem.copy(isPlaying = false)
            }

            // An otherIndex outside the list gives an empty list rather than a partial one.
            null -> return mutableListOf()
        }

        updateItemList[otherIndex] = newItem

        val normalUpdateItem = updateItemList[viewPager.currentItem]
        val normalNewItem = when (normalUpdateItem) {
            is CarouselCharacterVideoItem -> {
                normalUpdateItem.copy(playerState = 3)
            }

            is CarouselCharacterImageItem -> {
                normalUpdateItem.copy(isPlaying = true)
            }
        }
        updateItemList[viewPager.currentItem] = normalNewItem
        return if (updateItemList.size < 1) {
            mutableListOf()
        } else if (updateItemList.size == 1) {
            updateItemList
        } else {
            // 去除前后重复的节点
            updateItemList.subList(1, updateItemList.size - 1)
        }
    }

    fun loadBackground(list: List<CarouselCharacterItem>) {
        // Only the first item picks the background: a video item gives its bgPic and an image item
        // its own url. An empty list returns and leaves the background as it was.
        val url = list.firstOrNull()
            ?.let {
                when (it) {
                    is CarouselCharacterVideoItem -> {
                        it.bgPic
                    }

                    is CarouselCharacterImageItem -> {
                        it.url
                    }
                }
            } ?: return
        // Fresco loads the picture at high request priority.
        ivBg.setImageRequest(
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setRequestPriority(Priority.HIGH)
                .build()
        )
    }

    fun enableCarouselScroll() {
        // With one item or none there is nothing to loop to, so PlayEnd then does nothing.
        if (adapter.items.size > 1) {
            viewPager.scrollToNextLooped()
        }
    }

    internal fun onPageChanged(lastPosition: Int, nowPosition: Int, userDragging: Boolean) {
        // An unmoved page, or one landing outside getRealIndices, is not reported.
        if (nowPosition == lastPosition) {
            return
        }
        val futureIndexRange = adapter.getRealIndices()
        if (nowPosition !in futureIndexRange) {
            return
        }
        // With itemCount 5: 0 to 3 is right and 4 to 1 is left, the two wrap cases; otherwise a
        // lower new position such as 3 to 2 is right and a higher one such as 1 to 2 is left.
        val dir = when {
            lastPosition == 0 && nowPosition == adapter.itemCount - 2 -> {
                "right"
            }

            lastPosition == adapter.itemCount - 1 && nowPosition == 1 -> {
                "left"
            }

            lastPosition >= nowPosition -> {
                "right"
            }

            else -> {
                "left"
            }
        }
        // userDragging becomes the click flag, so a drag is typed click and any other change auto.
        reportClickEvent(dir, userDragging)
    }

    /**
     * resource_pos is the raw pager position, while resource_cnt counts the state list. type is
     * "auto" unless click is true, so onSelected reports "auto".
     */
    private fun reportClickEvent(dir: String, click: Boolean = false) {
        StatsReporter.report(
            slot = "discover",
            value = dir, ext = DiscoverUbcReporter.buildExtJson(
                mapOf("resource_pos" to viewPager.currentItem,
                    "resource_cnt" to currentState().data.list.size,
                    "type" to if (click) "click" else "auto")
            )
        )
    }

    fun syncStateOnHide() {
        // Marks a horizontal drag: Resume and VerticalSelected get hasDragInHorizontal true
        // through the copiers below, HorizontalSelected goes through its own mapper, and other
        // states are left alone.
        when (val current = currentState()) {
            is Resume -> {
                flowState.flowSelfES(ItemsStateCopier(current))
            }

            is VerticalSelected -> {
                flowState.flowSelfES(AltStateCopier(current))
            }

            is HorizontalSelected -> {
                flowState.flowSelfES(LoopOnStateFunction(current))
            }

            else -> {

            }
        }
    }


    /**
     * 把flowmodel.FlowItemState外层剥掉，然后传给下游
     */
    class MappingFlow(
        val source: Flow<Any>
    ) : Flow<Any> {

        class MappingCollector(
            val downstream: FlowCollector<Any>
        ) : FlowCollector<Any> {

            override suspend fun emit(value: Any) {
                // A value that isn't FlowItemState, or whose extendState isn't
                // CarouselCharacterState, throws ClassCastException out of collect.
                val state = value as FlowItemState
                downstream.emit(state.extendState as CarouselCharacterState)
            }
        }

        override suspend fun collect(collector: FlowCollector<Any>) {
            // Cold: each collect subscribes to source anew, and nothing is shared between
            // collectors.
            source.collect(MappingCollector(collector))
        }
    }

    /**
     * 分发CarouselCharacterState
     */
    private class FlowCollectingLambda(
        val flow: Flow<Any>,
        val component: FullScreenCarouselComponent
    ) {

        suspend operator fun invoke(collector: FlowCollector<Any>) {
            // Each state is acted on before it is passed down, so downstream sees it only after
            // the pager and adapter reflect it.
            flow.collect(StateDispatchCollector(collector, component))
        }

        private class StateDispatchCollector(
            val downstream: FlowCollector<Any>,
            val component: FullScreenCarouselComponent
        ) : FlowCollector<Any> {

            override suspend fun emit(value: Any) {
                val state = value as CarouselCharacterState
                when (state) {
                    is Init -> {
                        component.loadBackground(state.data.list)
                        // Models are set before setCurrentItem, because ViewPager2 clamps the
                        // target to the current item count and moving first would land on page 0.
                        component.adapter.itemStore().setModels(state.data.list)
                        component.viewPager.setCurrentItem(component.adapter.getLeadingOffset(), false)
                        // Swipes and the indicator are enabled only with more than one item; a
                        // single item shows no dots and cannot be dragged.
                        component.viewPager.setUserInputEnabled(state.data.list.size > 1)
                        component.indicatorView.visibility = if (state.data.list.size > 1) View.VISIBLE else View.GONE
                        component.indicatorView.setCount(state.data.list.size)
                    }
                    is Resume -> {
                        // Resume and VerticalSelected both start the current page and reset
                        // exposure to the first url; the ints are player states for video items
                        // and the booleans apply to image items.
                        component.updateCurrentPlayState(3, true)
                        component.resetExposed()
                    }
                    is Pause -> {
                        component.updateCurrentPlayState(8, false)
                    }
                    is CarouselCharacterDestroy -> {
                        component.updateCurrentPlayState(10, false)
                    }
                    is VerticalSelected -> {
                        component.updateCurrentPlayState(3, true)
                        component.resetExposed()
                    }
                    is VerticalUnSelected -> {
                        component.updateCurrentPlayState(4, false)
                    }
                    is HorizontalSelected -> {
                        // switchPlayback runs before otherIndex moves, because it stops the page
                        // at the old otherIndex; only then does the current page become the next
                        // one to stop.
                        component.switchPlayback()
                        component.addCurrentToExposed()
                        component.otherIndex = component.viewPager.currentItem
                    }
                    is PlayEnd -> {
                        component.enableCarouselScroll()
                    }
                }
                downstream.emit(value)
            }
        }
    }

    private class ItemsStateCopier(val state: CarouselCharacterState) : (CarouselCharacterState) -> CarouselCharacterState {
        /**
         * Ignores input and returns the state captured at construction with hasDragInHorizontal
         * set; the cast holds because syncStateOnHide builds this only in its Resume branch.
         */
        override fun invoke(input: CarouselCharacterState): CarouselCharacterState {
            return (state as Resume).copy(touchBehavior = state.touchBehavior.copy(hasDragInHorizontal = true))
        }

    }

    private class AltStateCopier(val state: CarouselCharacterState) : (CarouselCharacterState) -> CarouselCharacterState {
        /**
         * Same as ItemsStateCopier for VerticalSelected, built only in syncStateOnHide's
         * VerticalSelected branch.
         */
        override fun invoke(input: CarouselCharacterState): CarouselCharacterState {
            return (state as VerticalSelected).copy(touchBehavior = state.touchBehavior.copy(hasDragInHorizontal = true))
        }

    }

    private class FlowLoadingMapper(val component: FullScreenCarouselComponent) : (CarouselCharacterState) -> CarouselCharacterState {
        /**
         * Builds VerticalUnSelected whatever the input state is, with a trimmed list whose current
         * page is stopped and with the input's hasAllItemsShow kept, so finished exposure survives
         * deselection.
         */
        override fun invoke(input: CarouselCharacterState): CarouselCharacterState {
            return VerticalUnSelected(
                CarouselCharacterHorizontalUiState(
                    component.copyWithCurrentState(4, false),
                    input.data.hasAllItemsShow
                )
            )
        }

    }
}

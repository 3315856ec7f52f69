package com.baidu.xiaoyan.home.discovery.item.carousel.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.carousel.CarouselAdapter
import com.baidu.xiaoyan.home.discovery.item.carousel.component.CarouselTouchListener
import ui.carousel.AdapterLoopUtils
import carouselloop.scrollToNextLooped
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterItem
import app.carousel2.CarouselCharacterState
import app.carousel2.CarouselCharacterVideoItem
import app.carousel2.HorizontalSelected
import app.carousel2.Init
import app.carousel2.PlayEnd
import app.carousel2.Resume
import app.carousel2.VerticalSelected
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView
import com.baidu.xiaoyan.widget.banner.indicator.BannerIndicatorView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequestBuilder
import component.ComponentContext
import component.ComponentIntent
import app.flow.model.FlowItemState
import flowitem.flowSelfES
import flowitem.isSelected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import stateflow.MutableState
import stateflow.StateFlowFactory
import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

/**
 * Item component for a full-screen carousel. All playback and touch changes go through the item
 * state flow; the view reacts only when the inner state changes.
 */
class FullScreenCarouselComponent(componentContext: ComponentContext) : FlowItemComponent(componentContext) {

    private val state: MutableState<FlowItemState<CarouselCharacterState, CarouselCharacterState>> =
        StateFlowFactory.create(FlowItemState(Init()))

    override fun getStateFlow(): MutableState<FlowItemState<CarouselCharacterState, CarouselCharacterState>> {
        return state
    }

    /**
     * The throwaway FrameLayout only supplies layout params for the inflated root; attachToRoot is
     * false, so the view is never added to it.
     */
    private val view2: View by lazy {
        return@lazy LayoutInflater.from(componentContext.context)
            .inflate(R.layout.discover_full_screen_carousel, FrameLayout(componentContext.context), false)
    }

    override fun getView(): View {
        return view2
    }

    private val ivBg by lazy {
        view2.findViewById<SimpleDraweeView>(R.id.iv_bg)
    }

    private val viewPager2ContainerView by lazy {
        view2.findViewById<ViewPager2ContainerView>(R.id.view_pager_2_container)
    }

    val viewPager22: ViewPager2
        get() = viewPager2ContainerView.viewPager2

    private val adapter = CarouselAdapter(componentContext.context).apply {
        // Selecting a URL moves the state to PlayEnd through VideoFlowMapper.
        onUrlSelected = CarouselAdapter.OnUrlSelected {
            getStateFlow().flowSelfES(VideoFlowMapper(this))
        }
        // Auto-advances when a page finishes playing, but never with a single item.
        onUrlPlayed = CarouselAdapter.OnUrlPlayed { _, _ ->
            if (items.size > 1) {
                viewPager22.scrollToNextLooped()
            }
        }
        // Down and horizontal-down mark the screen as touched; up and horizontal-dismiss clear it.
        // isAnyFlagSet reads this to hold back auto-scroll.
        setTouchListener(object : CarouselTouchListener {
            override fun onDown() {
                updateTouching(true)
            }

            override fun onDownHorizontal() {
                updateTouching(true)
            }

            override fun onUp() {
                updateTouching(false)
            }

            override fun onDismissHorizontal() {
                updateTouching(false)
            }
        })
    }
    /**
     * Read once when the component is built; later changes to the adapter items do not move it.
     */
    private val otherIndex = AdapterLoopUtils.getLeadingOffset(adapter)

    var pendingAction: () -> Unit = {}

    private val indicatorView by lazy {
        view2.findViewById<BannerIndicatorView>(R.id.indicator_view)
    }
    /**
     * Starts with the first item's URL, if there is one; stays empty when the adapter has no
     * items.
     */
    private val exposedIds = mutableSetOf<String>().apply { adapter.items.firstOrNull()?.url?.let { add(it) } }


    override fun onDestroy() {
        super.onDestroy()
        getStateFlow().flowSelfES(PagedItemMapper(this))
    }

    override fun onRecycle() {
        super.onRecycle()
        getStateFlow().flowSelfES(FlowLoadingMapper(this))
    }

    override fun onItemStateChanged(state: Int) {
        super.onItemStateChanged(state)
        // Only item state 1 resyncs the carousel; every other value is passed to super alone.
        if (state == 1) {
            syncStateOnShow()
        }
    }

    /**
     * Init and PlayEnd have no show transition and are left unchanged.
     */
    fun syncStateOnShow() {
        when (val current = currentState()) {
            is Resume -> {
                getStateFlow().flowSelfES(ManualOnStateFunction(current))
            }

            is VerticalSelected -> {
                getStateFlow().flowSelfES(AutoOnStateFunction(current))
            }

            is HorizontalSelected -> {
                getStateFlow().flowSelfES(LoopOffStateFunction(current))
            }

            else -> {
            }
        }
    }

    /**
     * Touches in Init or PlayEnd are dropped, so they never block auto-scroll.
     */
    fun updateTouching(isTouching: Boolean) {
        when (val current = currentState()) {
            is Resume -> {
                getStateFlow().flowSelfES(ResumeTouchFunction(current, isTouching))
            }

            is VerticalSelected -> {
                getStateFlow().flowSelfES(VerticalTouchFunction(current, isTouching))
            }

            is HorizontalSelected -> {
                getStateFlow().flowSelfES(HorizontalTouchFunction(current, isTouching))
            }

            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume only change state for the selected item.
        if (!isSelected) {
            return
        }
        getStateFlow().flowSelfES(EightItemMapper(this))
    }

    override fun onResume() {
        super.onResume()
        if (!isSelected) {
            return
        }
        getStateFlow().flowSelfES(LoopItemMapper(this))
    }

    override fun actionFlow(): Flow<Function1<FlowItemState<CarouselCharacterState, CarouselCharacterState>, FlowItemState<CarouselCharacterState, CarouselCharacterState>>> {
        // merge() with no sources emits nothing, so this component has no external actions.
        return merge()
    }

    override fun handleIntent(intent: ComponentIntent): FlowItemState<CarouselCharacterState, CarouselCharacterState>? {
        return null
    }

    override fun onSlideLeft() {
        super.onSlideLeft()
        getStateFlow().flowSelfES(TailItemMapper(this))
        reportClickEvent("left")
    }

    override fun onBind() {
        super.onBind()
        val stateFlow = getStateFlow()
        // distinctUntilChanged keeps a repeated identical state from reloading the background or
        // scrolling again.
        stateFlow.map {
            it.state
        }.distinctUntilChanged().transform<CarouselCharacterState, Unit> {
            when (it) {
                is Init -> {
                    // Init resets the indicator to zero length.
                    indicatorView.setTotalScrollLen(0)
                }

                is PlayEnd -> {
                    indicatorView.setTotalScrollLen(adapter.items.size)
                    loadBackground(it.data.list)
                    addCurrentToExposed()
                    if (adapter.items.size > 1) enableCarouselScroll()
                }

                is VerticalSelected -> {
                    indicatorView.setTotalScrollLen(adapter.items.size)
                    loadBackground(it.data.list)
                    addCurrentToExposed()
                    // While a finger is down or a horizontal drag was seen, auto-scroll is
                    // skipped. The background and exposure still update.
                    if (isAnyFlagSet()) {
                        return@transform
                    }
                    if (adapter.items.size > 1) enableCarouselScroll()
                }

                is Resume -> {
                    indicatorView.setTotalScrollLen(adapter.items.size)
                    loadBackground(it.data.list)
                    addCurrentToExposed()
                    if (isAnyFlagSet()) {
                        return@transform
                    }
                    if (adapter.items.size > 1) enableCarouselScroll()
                }

                is HorizontalSelected -> {

                }
            }
        }.launchIn(lifecycleScope)
        stateFlow.launchIn(lifecycleScope)
    }

    private fun addCurrentToExposed() {
        // Once every item counts as shown, exposedIds stops growing.
        if (currentState().data.hasAllItemsShow) {
            return
        }
        exposedIds.add(adapter.items[viewPager22.currentItem].url)
    }

    fun resetExposedIds() {
        exposedIds.clear()
        adapter.items.firstOrNull()?.url?.let { exposedIds.add(it) }
    }

    private fun isAnyFlagSet(): Boolean {
        // At most one of these casts succeeds. In Init or PlayEnd all three are null and the
        // result is false.
        val p1 = (currentState() as? Resume)?.touchBehavior
        val p2 = (currentState() as? VerticalSelected)?.touchBehavior
        val p3 = (currentState() as? HorizontalSelected)?.touchBehavior
        return p1?.hasDragInHorizontal == true || p2?.hasDragInHorizontal == true || p3?.hasDragInHorizontal == true || p1?.isTouchingScreen == true || p2?.isTouchingScreen == true || p3?.isTouchingScreen == true
    }

    /**
     * 更新当前索引的播放状态
     */
    fun updateCurrentPlayState(
        videoState: Int,
        imagePlaying: Boolean
    ) {
        if (adapter.items.isEmpty()) {
            return
        }
        val updateItem = adapter.items[viewPager22.currentItem]
        val newItem = when (updateItem) {
            is CarouselCharacterVideoItem -> {
                // 去除非法请求
                if (updateItem.playerState == videoState) {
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

        adapter.items[viewPager22.currentItem] = newItem
        // Sent as a partial-change payload rather than a full rebind.
        adapter.notifyItemChanged(viewPager22.currentItem, "payloads_play_state")
    }

    /**
     * 复制当前索引的播放状态
     */
    fun copyWithCurrentState(
        videoState: Int,
        imagePlaying: Boolean
    ): List<CarouselCharacterItem> {
        // Works on a copy; the adapter and its items are not changed.
        val updateItemList: MutableList<CarouselCharacterItem> = adapter.items.toMutableList()
        if (updateItemList.isEmpty()) {
            return mutableListOf()
        }

        val updateItem = updateItemList[viewPager22.currentItem]
        val newItem = when (updateItem) {
            is CarouselCharacterVideoItem -> {
                updateItem.copy(playerState = videoState)
            }

            is CarouselCharacterImageItem -> {
                updateItem.copy(isPlaying = imagePlaying)
            }
        }
        updateItemList[viewPager22.currentItem] = newItem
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
        // otherIndex is stopped (video 4, image not playing) and the current page started (video
        // 3, image playing). If they are the same position, the second write wins.
        val updateItem = adapter.items.getOrNull(otherIndex)
        val newItem = when (updateItem) {
            is CarouselCharacterVideoItem -> {
                updateItem.copy(playerState = 4)
            }

            is CarouselCharacterImageItem -> {
                updateItem.copy(isPlaying = false)
            }

            // An out-of-range otherIndex leaves everything unchanged.
            null -> return
        }

        adapter.items[otherIndex] = newItem

        val normalUpdateItem = adapter.items[viewPager22.currentItem]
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

        adapter.items[viewPager22.currentItem] = normalNewItem
        adapter.notifyItemChanged(viewPager22.currentItem, "payloads_play_state")
        adapter.notifyItemChanged(otherIndex, "payloads_play_state")
    }

    /**
     * 复制切换的播放状态
     */
    fun switchPlaybackCopy(): List<CarouselCharacterItem> {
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

            null -> return mutableListOf()
        }

        updateItemList[otherIndex] = newItem

        val normalUpdateItem = updateItemList[viewPager22.currentItem]
        val normalNewItem = when (normalUpdateItem) {
            is CarouselCharacterVideoItem -> {
                normalUpdateItem.copy(playerState = 3)
            }

            is CarouselCharacterImageItem -> {
                normalUpdateItem.copy(isPlaying = true)
            }
        }
        updateItemList[viewPager22.currentItem] = normalNewItem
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
     * Video items use bgPic, image items their url. An empty list leaves the current background in
     * place.
     */
    private fun loadBackground(list: List<CarouselCharacterItem>) {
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
        // HIGH priority so the backdrop loads ahead of other requests.
        ivBg.setImageRequest(
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setRequestPriority(Priority.HIGH)
                .build()
        )
    }

    fun enableCarouselScroll() {
        // A single item never scrolls.
        if (adapter.items.size > 1) {
            viewPager22.scrollToNextLooped()
        }
    }

    internal fun onPageChanged(oldIndex: Int, newIndex: Int, userClick: Boolean) {
        if (newIndex == oldIndex) {
            return
        }
        val futureIndexRange = AdapterLoopUtils.getRealIndices(adapter)
        // Only positions inside the real range are reported; a move onto a leading or trailing
        // entry is ignored.
        if (newIndex !in futureIndexRange) {
            return
        }
        // The wrap cases come first. With 3 real items (itemCount 5), 0→3 reports "right" and 4→1
        // reports "left". Otherwise a lower or equal new index is "right" and a higher one "left".
        val dir = when {
            oldIndex == 0 && newIndex == adapter.itemCount - 2 -> {
                "right"
            }

            oldIndex == adapter.itemCount - 1 && newIndex == 1 -> {
                "left"
            }

            oldIndex >= newIndex -> {
                "right"
            }

            else -> {
                "left"
            }
        }
        reportClickEvent(dir, userClick)
    }

    /**
     * resource_pos is the raw pager position, while resource_cnt counts the state list. type is
     * "auto" unless click is true, so onSlideLeft reports "auto".
     */
    private fun reportClickEvent(dir: String, click: Boolean = false) {
        StatsReporter.report(
            page = "discover",
            area = dir, properties = DiscoverUbcReporter.instance.buildExtJson(
                mapOf("resource_pos" to viewPager22.currentItem,
                    "resource_cnt" to currentState().data.list.size,
                    "type" to if (click) "click" else "auto")
            )
        )
    }

    fun syncStateOnHide() {
        // Init and PlayEnd have no hide transition and are left unchanged.
        when (val current = currentState()) {
            is Resume -> {
                getStateFlow().flowSelfES(ItemsStateCopier(current))
            }

            is VerticalSelected -> {
                getStateFlow().flowSelfES(AltStateCopier(current))
            }

            is HorizontalSelected -> {
                getStateFlow().flowSelfES(LoopOnStateFunction(current))
            }

            else -> {

            }
        }
    }
}

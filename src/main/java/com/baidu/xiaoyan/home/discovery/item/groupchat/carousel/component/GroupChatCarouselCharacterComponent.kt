package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView
import com.facebook.drawee.view.SimpleDraweeView
import component.ComponentContext
import component.ComponentIntent
import app.groupchat.carousel.CarouselAdapter
import gt0.StatsReporter
import i01.MutableState
import i01.StateFlowFactory
import app.player.event.CarouselItem
import app.player.event.CharacterUser
import app.player.event.GroupChatCarouselCharacterImageItem
import app.player.event.GroupChatCarouselCharacterVideoItem
import app.player.event.HorizontalSelected
import app.player.event.InitEvent
import app.player.event.VerticalSelectedEvent
import app.player.event.ViewPagerEventEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import app.discover.ubc.DiscoverUbcReporter
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import app.flow.model.updateStateFlow
import ui.carousel.AdapterLoopUtils
import ui.carousel.ViewPagerLoopUtils

class GroupChatCarouselCharacterComponent(componentContext: ComponentContext) :
    FlowItemComponent(componentContext) {
    /***
     * 当前的状态描述
     */
    private val state = StateFlowFactory.create(FlowItemState(InitEvent()))

    /***
     * 根View
     */
    val rootView: View by lazy(InflateLayoutProvider(componentContext))

    /***
     * 背景 View
     */
    val ivBg: SimpleDraweeView by lazy(BindImageView(this))

    private var anchorPos: Int = 0

    private var adapter: CarouselAdapter

    val viewPager2ContainerView: ViewPager2ContainerView by lazy(CarouselPagerViewProvider(this))

    private var callback: (() -> Unit) = NoOpAction

    private var playedKeys: MutableSet<String?>

    init {
        adapter = CarouselAdapter(componentContext.context).apply {
            carouselListener = CarouselUrlClickListener(this@GroupChatCarouselCharacterComponent, this)
            carouselAction = CarouselUrlAction(this@GroupChatCarouselCharacterComponent, this)
            visibilityChange = TouchStateListener(this@GroupChatCarouselCharacterComponent)
        }
        // anchorPos starts at the adapter's leading offset and is not changed elsewhere in this
        // class.
        anchorPos = AdapterLoopUtils.getLeadingOffset(adapter)
        // The set starts with the first item's url, if it is non-null. resetPlayedKeys restores
        // this same state.
        playedKeys = mutableSetOf<String?>().also {
            adapter.getItems().firstOrNull()?.let { name: CarouselItem ->
                name.url?.let { ur ->
                    it.add(ur)
                }
            }
        }
    }

    override val view: View
        get() = rootView

    override fun resolveIntent(intent: ComponentIntent): FlowItemState? {
        return null
    }

    override fun createEventFlow(): Flow<Any> {
        // Merging no flows gives a flow that emits nothing.
        return merge()
    }

    override fun onDestroy() {
        super.onDestroy()
        state.updateStateFlow(FirstTenItemsMapper(this))
    }

    override fun startCollecting() {
        super.startCollecting()
        val state = getState()
        // The collector only reruns when the carousel items actually change.
        val distinctFlow = CarouselItemsFlow(state).distinctUntilChanged()
        flow(CarouselItemsCollector(distinctFlow, this)).launchIn(lifecycleScope)
        state.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Items that are not selected keep their state across resume.
        if (!isSelected) return
        state.updateStateFlow(MixedListMapper(this))
    }

    override fun onPause() {
        super.onPause()
        // Items that are not selected keep their state across pause.
        if (!isSelected) return
        state.updateStateFlow(EightItemsMapper(this))
    }

    fun getViewPager(): ViewPager2 {
        return viewPager2ContainerView.viewPager2
    }

    override fun getState(): MutableState {
        return state
    }

    /***
     * 当前条目任一状态标记被置位时返回 true
     */
    fun hasAnyFlag(): Boolean {
        // At most one of these casts succeeds. The others yield null and count as unset.
        val first = (getItemData() as? ViewPagerEventEntity)?.flags
        val second = (getItemData() as? VerticalSelectedEvent)?.flags
        val third = (getItemData() as? HorizontalSelected)?.flags
        val primary = first?.primary == true || second?.primary == true || third?.primary == true
        val secondary = first?.secondary == true || second?.secondary == true || third?.secondary == true
        return primary || secondary
    }

    override fun onBindView() {
        super.onBindView()
        state.updateStateFlow(PlainListMapper(this))
        trackExposure("left")
    }

    override fun onVisibilityChanged(visibility: Int) {
        super.onVisibilityChanged(visibility)
        // Only visibility value 1 triggers play.
        if (visibility == 1) {
            dispatchPlay()
        }
    }

    override fun onViewShown() {
        super.onViewShown()
        state.updateStateFlow(CarouselLoadingStateMapper(this))
    }

    fun dispatchPlay() {
        val event = getItemData()
        when (event) {
            is ViewPagerEventEntity -> {
                state.updateStateFlow(OutputFlagsMapper(event))
            }

            is VerticalSelectedEvent -> {
                state.updateStateFlow(PausedFlagsMapper(event))
            }

            is HorizontalSelected -> {
                state.updateStateFlow(ActiveSecondaryFlagsMapper(event))
            }
        }
    }

    fun dispatchPreload() {
        val event = getItemData()
        when (event) {
            is ViewPagerEventEntity -> {
                state.updateStateFlow(ShowFlagStateMapper(event))
            }

            is VerticalSelectedEvent -> {
                state.updateStateFlow(HideFlagStateMapper(event))
            }

            is HorizontalSelected -> {
                state.updateStateFlow(ActiveFlagsMapper(event))
            }
        }
    }

    fun dispatchPlayState(isPlay: Boolean) {
        val event = getItemData()
        when (event) {
            is ViewPagerEventEntity -> {
                state.updateStateFlow(OutputToggleMapper(event, isPlay))
            }

            is VerticalSelectedEvent -> {
                state.updateStateFlow(PausedToggleMapper(event, isPlay))
            }

            is HorizontalSelected -> {
                state.updateStateFlow(ActiveToggleMapper(event, isPlay))
            }
        }
    }

    fun applyCharacterVisibility() {
        // An empty adapter leaves both the anchor and the current item unchanged.
        if (adapter.getItems().isEmpty()) return
        adapter.getItems().getOrNull(anchorPos)?.let {
            val isVisible = it.character.copy(isVisible = false)
            val item = when (it) {
                is GroupChatCarouselCharacterVideoItem -> {
                    it.copy(
                        character = isVisible,
                        playerState = 4
                    )
                }

                is GroupChatCarouselCharacterImageItem -> {
                    it.copy(
                        character = isVisible,
                        isPlaying = false
                    )
                }
            }
            // The anchor entry is replaced in the adapter's own list. No notify happens until the
            // current item is handled.
            adapter.getItems()[anchorPos] = item
        } ?: return

        adapter.getItems().getOrNull(getViewPager().currentItem)?.let {
            val isVisible = it.character.copy(isVisible = true)
            val payloads = mutableListOf<Any>()
            val item = when (it) {
                is GroupChatCarouselCharacterVideoItem -> {
                    payloads.add(PAYLOADS_CHARACTER_VISIBILITY_CHANGED)
                    // Playing video items only get the visibility payload. Others also get the
                    // play-state payload and playerState 3.
                    if (it.playerState == 3) {
                        it.copy(
                            character = isVisible
                        )
                    } else {
                        payloads.add(PAYLOADS_PLAY_STATE)
                        it.copy(
                            character = isVisible,
                            playerState = 3
                        )
                    }
                }

                is GroupChatCarouselCharacterImageItem -> {
                    payloads.add(PAYLOADS_CHARACTER_VISIBILITY_CHANGED)
                    if (it.isPlaying) {
                        it.copy(
                            character = isVisible
                        )
                    } else {
                        payloads.add(PAYLOADS_PLAY_STATE)
                        it.copy(
                            character = isVisible,
                            isPlaying = true
                        )
                    }
                }
            }
            // The current item is written after the anchor. When both indices coincide, the item
            // ends visible and playing.
            adapter.getItems()[getViewPager().currentItem] = item
            adapter.notifyItemChanged(getViewPager().currentItem, payloads)
            // Both positions get the same payload list, so the anchor rebinds with the current
            // item's payloads.
            adapter.notifyItemChanged(anchorPos, payloads)
        } ?: return
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun onPageChanged(position: Int, currentRealPosition: Int, isAuto: Boolean) {
        // Equal positions mean no page change, so nothing is reported.
        if (currentRealPosition == position) return
        val realIndices = AdapterLoopUtils.getRealIndices(adapter)
        // Only positions inside the real index range are reported.
        if (currentRealPosition in realIndices.first..realIndices.last) {
            // Wrapping from position 0 to itemCount - 2 counts as "right", and from itemCount - 1
            // to 1 counts as "left". Otherwise it is "right" when position >= currentRealPosition.
            // With itemCount 5, position 0 and currentRealPosition 3 give "right".
            val action =
                if ((position == 0 && currentRealPosition == adapter.itemCount - 2)
                    // 处理循环轮播首尾衔接的情况
                    || (!(position == adapter.itemCount - 1 && currentRealPosition == 1)
                            && position >= currentRealPosition)
                ) "right" else "left"
            trackExposure(action, isAuto)
        }
    }

    fun buildUpdatedItems(p: Int, isPause: Boolean) : List<CarouselItem> {
         val update =  adapter.getItems().toMutableList().let { pagers ->
            if (pagers.isEmpty()) return mutableListOf()
            // Only the copy is changed. If currentItem is outside the list, the result is empty.
            pagers[getViewPager().currentItem] = pagers.getOrNull(getViewPager().currentItem)?.let {
                when (it) {
                    is GroupChatCarouselCharacterImageItem -> {
                        // Image items take isPause as isPlaying, while video items take p as
                        // playerState.
                        it.copy(isPlaying = isPause)
                    }

                    is GroupChatCarouselCharacterVideoItem -> {
                        it.copy(playerState = p)
                    }
                }
            } ?: return mutableListOf()
            pagers
        }
        if (update.size < 1) {
            return mutableListOf()
        }
        if (update.size == 1) return update
        // Drops the first and last entries and keeps the inner ones. For example, 5 entries give
        // indices 1..3. A single entry is returned whole, and 2 entries give an empty list.
        return update.subList(1, update.size - 1)
    }


    fun resetPlayedKeys() {
        val keys = playedKeys
        keys.clear()
        val first = adapter.getItems().firstOrNull()
        val url = first?.url
        if (url != null) {
            keys.add(url)
        }
    }

    fun updatePlayState(p: Int, isPause: Boolean) {
        if (adapter.getItems().isEmpty()) return
        adapter.getItems().getOrNull(getViewPager().currentItem)?.let {
            val update = when (it) {
                is GroupChatCarouselCharacterImageItem -> {
                    // An unchanged state returns early and skips the rebind.
                    if (it.isPlaying == isPause) return
                    it.copy(isPlaying = isPause)
                }

                is GroupChatCarouselCharacterVideoItem -> {
                    if (it.playerState == p) return
                    it.copy(playerState = p)
                }
            }
            adapter.getItems()[getViewPager().currentItem] = update
            // Only the play-state payload is sent, so character visibility is not rebound.
            adapter.notifyItemChanged(getViewPager().currentItem, PAYLOADS_PLAY_STATE)
        } ?: return
    }


    fun buildNextItems(): List<CarouselItem> {
        val list = adapter.getItems().toMutableList().let { pagers ->
            if (pagers.isEmpty()) return mutableListOf()
            val character =  (pagers.getOrNull(anchorPos))?.let {
                val isVisible = it.character.copy(isVisible = false)
                when (it) {
                    is GroupChatCarouselCharacterVideoItem -> {
                        it.copy(
                            character = isVisible,
                            playerState = 4
                        )
                    }

                    is GroupChatCarouselCharacterImageItem -> {
                        it.copy(character = isVisible, isPlaying = false)
                    }
                }
            } ?: return mutableListOf()
            pagers[anchorPos] = character
            val next = pagers.getOrNull(getViewPager().currentItem)?.let {
                val isVisible = it.character.copy(isVisible = true)
                when (it) {
                    is GroupChatCarouselCharacterVideoItem -> {
                        it.copy(
                            character = isVisible,
                            playerState = 3
                        )
                    }

                    is GroupChatCarouselCharacterImageItem -> {
                        it.copy(character = isVisible, isPlaying = true)
                    }
                }
            } ?: return mutableListOf()
            // The current item overwrites the anchor copy when both share an index, matching
            // applyCharacterVisibility.
            pagers[getViewPager().currentItem] = next
            pagers
        }
        if (list.size <  1) {
            return mutableListOf()
        }
        if (list.size == 1) return list
        // Same trimming as buildUpdatedItems: 5 entries give indices 1..3, 1 entry is returned
        // whole, and 2 give an empty list.
        return list.subList(1, list.size - 1)
    }

    fun restartAutoScroll() {
        // With zero or one item there is nothing to scroll to.
        if (adapter.getItems().size <= 1) return
        ViewPagerLoopUtils.scrollToNextLooped(getViewPager())
    }

    fun recordCurrentPlayed() {
        // The item data must be a CharacterUser, or the cast throws. currentItem must index the
        // adapter list.
        val data = getItemData() as CharacterUser
        if (!data.data.isShow) {
            // Keys are only recorded while isShow is false. A null url is stored as null.
            playedKeys.add(adapter.getItems()[getViewPager().currentItem].url)
        }
    }

    fun trackExposure(
        action: String, isAuto: Boolean = false
    ) {
        // The item data must be a CharacterUser, or the cast throws.
        val ext = DiscoverUbcReporter.instance.buildExtJson(
            mapOf(
                "resource_pos" to getViewPager().currentItem,
                "resource_cnt" to (getItemData() as CharacterUser).data.items.size,
                "type" to if (isAuto) "click" else "auto"
            )
        )
        StatsReporter.report(
            slot = "discover",
            action = action,
            extLog = ext
        )
    }

    companion object {
        private const val PAYLOADS_CHARACTER_VISIBILITY_CHANGED = "payloads_character_visibility"

        private const val PAYLOADS_PLAY_STATE = "payloads_play_state"
    }

}

/*
 * Runs one feed card that shows a looping carousel of character video and image pages, with a
 * private MutableStateFlow as the card's state source. Lifecycle callbacks and the dispatch
 * methods move that state forward by passing a mapper to updateStateFlow, and the dispatch methods
 * choose the mapper from the type of the current event. Page changes work directly on the
 * adapter's item list: an item is replaced with a changed copy, then notifyItemChanged is called
 * with payload tokens. The build methods make the same changes on a copy and return it instead.
 * playedKeys and trackExposure record which pages were played and which way the carousel moved.
 */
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
import stats.StatsReporter
import app.player.event.CarouselItem
import app.player.event.CarouselItemBase2
import app.player.event.GroupChatCarouselCharacterImageItem
import app.player.event.GroupChatCarouselCharacterVideoItem
import app.player.event.HorizontalSelected
import app.player.event.InitEvent
import app.player.event.ResumeEvent
import app.player.event.VerticalSelectedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import app.discover.ubc.DiscoverUbcReporter
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import stateflow.updateStateFlow
import ui.carousel.getLeadingOffset
import ui.carousel.getRealIndices
import ui.carousel.scrollToNextLooped

/**
 * Wires a CarouselAdapter and a ViewPager2 container to a state flow that it owns itself.
 */
class GroupChatCarouselCharacterComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {
    /***
     * 当前的状态描述
     */
    private val itemState = MutableStateFlow(FlowItemState(InitEvent()))

    /***
     * 根View
     */
    val rootView: View by lazy(InflateLayoutProvider(componentContext))

    /***
     * 背景 View
     */
    val ivBg: SimpleDraweeView by lazy(BindImageView(this))

    /**
     * Index of the page whose character applyCharacterVisibility and buildNextItems hide. It
     * starts at the adapter's leading offset.
     */
    internal var anchorPos: Int = 0

    internal var adapter: CarouselAdapter

    val viewPager2ContainerView: ViewPager2ContainerView by lazy(CarouselPagerViewProvider(this))

    internal var callback: (() -> Unit) = NoOpAction

    /**
     * Urls of pages recorded as played. The element type is nullable, so a page without a url adds
     * a null entry.
     */
    internal var playedKeys: MutableSet<String?>

    /**
     * The adapter is built first because anchorPos and the first played key are both read from it.
     * Its listeners get this component so they can act on the carousel state.
     */
    init {
        adapter = CarouselAdapter(componentContext.context).apply {
            onVideoSeekEnd = CarouselUrlClickListener(this@GroupChatCarouselCharacterComponent, this)
            onDynamicUpdate = CarouselUrlAction(this@GroupChatCarouselCharacterComponent, this)
            setTouchHandler(TouchStateListener(this@GroupChatCarouselCharacterComponent))
        }
        anchorPos = adapter.getLeadingOffset()
        // Seeds playedKeys with the first item's url. The set stays empty when the adapter has no
        // items or the first url is null.
        playedKeys = mutableSetOf<String?>().also {
            adapter.getItems().firstOrNull()?.let { name: CarouselItem ->
                name.url?.let { ur ->
                    it.add(ur)
                }
            }
        }
    }

    override fun getView(): View = rootView

    /**
     * The carousel's current state, as its state flow holds it.
     */
    val currentState: CarouselItemBase2
        get() = value as CarouselItemBase2

    /**
     * The card handles no intents through the reducer: it returns no new state, and intents()
     * supplies nothing to reduce.
     */
    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }

    override fun intents(): Flow<ComponentIntent> {
        // merge with no arguments is a flow that emits nothing.
        return merge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The final state update runs after the base class has torn down.
        itemState.updateStateFlow(FirstTenItemsMapper(this))
    }

    override fun onBind() {
        super.onBind()
        // Three collections start in lifecycleScope, so each one stops with the component's
        // lifecycle. The first is a deduplicated view of the state fed through
        // StateCollectingLambda. The second collects the raw state flow. The third reacts to
        // scroll-state changes.
        val state = stateSource()
        val distinctFlow = MappedValueFlow(state).distinctUntilChanged()
        flow(StateCollectingLambda(distinctFlow, this)).launchIn(lifecycleScope)
        state.launchIn(lifecycleScope)
        // The card's list scroll state reaches the carousel through its common state.
        stateFlow.map { it.scrollState }.distinctUntilChanged().onEach { onVisibilityChanged(it) }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause change the state only for the card that is currently selected.
        if (!isSelected) return
        itemState.updateStateFlow(MixedListMapper(this))
    }

    override fun onPause() {
        super.onPause()
        if (!isSelected) return
        itemState.updateStateFlow(EightItemsMapper(this))
    }

    fun getViewPager(): ViewPager2 {
        return viewPager2ContainerView.viewPager2
    }

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return itemState
    }

    /***
     * 当前条目任一状态标记被置位时返回 true
     */
    fun hasAnyFlag(): Boolean {
        // Safe casts give null for any event type other than these three, so those events count as
        // no flags. A null touchBehavior also counts as false.
        val first = (value as? ResumeEvent)?.touchBehavior
        val second = (value as? VerticalSelectedEvent)?.touchBehavior
        val third = (value as? HorizontalSelected)?.touchBehavior
        val primary = first?.hasDragInHorizontal == true || second?.hasDragInHorizontal == true || third?.hasDragInHorizontal == true
        val secondary = first?.isTouchingScreen == true || second?.isTouchingScreen == true || third?.isTouchingScreen == true
        return primary || secondary
    }

    /**
     * isAuto keeps its default of false, so this report is sent with type "auto".
     */
    override fun onSelected() {
        super.onSelected()
        itemState.updateStateFlow(PlainListMapper(this))
        trackExposure("left")
    }

    fun onVisibilityChanged(visibility: Int) {
        // Only scroll state 1 (the list being dragged) triggers play.
        if (visibility == 1) {
            dispatchPlay()
        }
    }

    override fun onDeselected() {
        super.onDeselected()
        itemState.updateStateFlow(CarouselLoadingStateMapper(this))
    }

    /**
     * value is read once, so the type check and the mapper use the same event. For any other event
     * type the state stays as it is.
     */
    fun dispatchPlay() {
        val event = value
        when (event) {
            is ResumeEvent -> {
                itemState.updateStateFlow(OutputFlagsMapper(event))
            }

            is VerticalSelectedEvent -> {
                itemState.updateStateFlow(PausedFlagsMapper(event))
            }

            is HorizontalSelected -> {
                itemState.updateStateFlow(ActiveSecondaryFlagsMapper(event))
            }
        }
    }

    /**
     * Same dispatch pattern as dispatchPlay, with a different mapper for each event type.
     */
    fun dispatchPreload() {
        val event = value
        when (event) {
            is ResumeEvent -> {
                itemState.updateStateFlow(ShowFlagStateMapper(event))
            }

            is VerticalSelectedEvent -> {
                itemState.updateStateFlow(HideFlagStateMapper(event))
            }

            is HorizontalSelected -> {
                itemState.updateStateFlow(ActiveFlagsMapper(event))
            }
        }
    }

    /**
     * Passes isPlay to a toggle mapper chosen by event type. Other event types are ignored.
     */
    fun dispatchPlayState(isPlay: Boolean) {
        val event = value
        when (event) {
            is ResumeEvent -> {
                itemState.updateStateFlow(OutputToggleMapper(event, isPlay))
            }

            is VerticalSelectedEvent -> {
                itemState.updateStateFlow(PausedToggleMapper(event, isPlay))
            }

            is HorizontalSelected -> {
                itemState.updateStateFlow(ActiveToggleMapper(event, isPlay))
            }
        }
    }

    /**
     * Changes the live adapter list in place: the anchor page is hidden and stopped (video
     * playerState 4, image isPlaying false), then the current page is shown and played
     * (playerState 3, or isPlaying true). The second lookup reads the list after the first write,
     * so when anchorPos equals currentItem that page ends up visible and playing.
     */
    fun applyCharacterVisibility() {
        if (adapter.getItems().isEmpty()) return
        adapter.getItems().getOrNull(anchorPos)?.let {
            val hiddenCharacter = it.character.copy(isVisible = false)
            val item = when (it) {
                is GroupChatCarouselCharacterVideoItem -> {
                    it.copy(
                        character = hiddenCharacter,
                        playerState = 4
                    )
                }

                is GroupChatCarouselCharacterImageItem -> {
                    it.copy(
                        character = hiddenCharacter,
                        isPlaying = false
                    )
                }
            }
            adapter.getItems()[anchorPos] = item
        } ?: return

        adapter.getItems().getOrNull(getViewPager().currentItem)?.let {
            val shownCharacter = it.character.copy(isVisible = true)
            // The visibility payload is always sent. The play-state payload is added only if the
            // current page was not already playing.
            val payloads = mutableListOf<Any>()
            val item = when (it) {
                is GroupChatCarouselCharacterVideoItem -> {
                    payloads.add(PAYLOADS_CHARACTER_VISIBILITY_CHANGED)
                    if (it.playerState == 3) {
                        it.copy(
                            character = shownCharacter
                        )
                    } else {
                        payloads.add(PAYLOADS_PLAY_STATE)
                        it.copy(
                            character = shownCharacter,
                            playerState = 3
                        )
                    }
                }

                is GroupChatCarouselCharacterImageItem -> {
                    payloads.add(PAYLOADS_CHARACTER_VISIBILITY_CHANGED)
                    if (it.isPlaying) {
                        it.copy(
                            character = shownCharacter
                        )
                    } else {
                        payloads.add(PAYLOADS_PLAY_STATE)
                        it.copy(
                            character = shownCharacter,
                            isPlaying = true
                        )
                    }
                }
            }
            adapter.getItems()[getViewPager().currentItem] = item
            // Both notifications share one payload list, which is built from the current page's
            // change.
            adapter.notifyItemChanged(getViewPager().currentItem, payloads)
            adapter.notifyItemChanged(anchorPos, payloads)
        } ?: return
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun onPageChanged(position: Int, currentRealPosition: Int, isAuto: Boolean) {
        // Equal positions mean the page did not move, so nothing is reported.
        if (currentRealPosition == position) return
        val realIndices = adapter.getRealIndices()
        // Reports only when currentRealPosition lies within the adapter's real index range.
        if (currentRealPosition in realIndices.first..realIndices.last) {
            // Direction trace: with itemCount 5, position 0 and currentRealPosition 3 give "right"
            // (wrap). Position 4 and currentRealPosition 1 give "left" (wrap). Position 3 and
            // currentRealPosition 2 give "right". Position 2 and currentRealPosition 3 give
            // "left".
            val action =
                if ((position == 0 && currentRealPosition == adapter.itemCount - 2)
                    // 处理循环轮播首尾衔接的情况
                    || (!(position == adapter.itemCount - 1 && currentRealPosition == 1)
                            && position >= currentRealPosition)
                ) "right" else "left"
            trackExposure(action, isAuto)
        }
    }

    /**
     * Works on a copy, so the adapter list is not changed. The current page gets the new play
     * value. The result is empty if the list is empty or currentItem is out of range.
     */
    fun buildUpdatedItems(playerState: Int, isPlaying: Boolean) : List<CarouselItem> {
         val update =  adapter.getItems().toMutableList().let { pagers ->
            if (pagers.isEmpty()) return mutableListOf()
            pagers[getViewPager().currentItem] = pagers.getOrNull(getViewPager().currentItem)?.let {
                when (it) {
                    is GroupChatCarouselCharacterImageItem -> {
                        // Image items take isPlaying, while video items take playerState.
                        it.copy(isPlaying = isPlaying)
                    }

                    is GroupChatCarouselCharacterVideoItem -> {
                        it.copy(playerState = playerState)
                    }
                }
            } ?: return mutableListOf()
            pagers
        }
        if (update.size < 1) {
            return mutableListOf()
        }
        if (update.size == 1) return update
        // Drops the first and last entries. A list of 5 returns indices 1 to 3, and a list of 2
        // returns an empty list.
        return update.subList(1, update.size - 1)
    }


    /**
     * Brings playedKeys back to the same starting content as init: only the first item's url, if
     * that url is not null.
     */
    fun resetPlayedKeys() {
        val keys = playedKeys
        keys.clear()
        val first = adapter.getItems().firstOrNull()
        val url = first?.url
        if (url != null) {
            keys.add(url)
        }
    }

    /**
     * The non-local returns exit the whole method when the page already has the requested value,
     * so no notification is sent. Only the current page is notified, with the single play-state
     * payload.
     */
    fun updatePlayState(playerState: Int, isPlaying: Boolean) {
        if (adapter.getItems().isEmpty()) return
        adapter.getItems().getOrNull(getViewPager().currentItem)?.let {
            val update = when (it) {
                is GroupChatCarouselCharacterImageItem -> {
                    if (it.isPlaying == isPlaying) return
                    it.copy(isPlaying = isPlaying)
                }

                is GroupChatCarouselCharacterVideoItem -> {
                    if (it.playerState == playerState) return
                    it.copy(playerState = playerState)
                }
            }
            adapter.getItems()[getViewPager().currentItem] = update
            adapter.notifyItemChanged(getViewPager().currentItem, PAYLOADS_PLAY_STATE)
        } ?: return
    }


    /**
     * A copy-based version of applyCharacterVisibility: it hides and stops the anchor page, shows
     * and plays the current page, then trims the ends the same way as buildUpdatedItems. It
     * returns empty if either index is out of range.
     */
    fun buildNextItems(): List<CarouselItem> {
        val list = adapter.getItems().toMutableList().let { pagers ->
            if (pagers.isEmpty()) return mutableListOf()
            val character =  (pagers.getOrNull(anchorPos))?.let {
                val hiddenCharacter = it.character.copy(isVisible = false)
                when (it) {
                    is GroupChatCarouselCharacterVideoItem -> {
                        it.copy(
                            character = hiddenCharacter,
                            playerState = 4
                        )
                    }

                    is GroupChatCarouselCharacterImageItem -> {
                        it.copy(character = hiddenCharacter, isPlaying = false)
                    }
                }
            } ?: return mutableListOf()
            // The anchor copy is written before the current page is read. When the two indices are
            // equal, the shown-and-playing copy wins.
            pagers[anchorPos] = character
            val next = pagers.getOrNull(getViewPager().currentItem)?.let {
                val shownCharacter = it.character.copy(isVisible = true)
                when (it) {
                    is GroupChatCarouselCharacterVideoItem -> {
                        it.copy(
                            character = shownCharacter,
                            playerState = 3
                        )
                    }

                    is GroupChatCarouselCharacterImageItem -> {
                        it.copy(character = shownCharacter, isPlaying = true)
                    }
                }
            } ?: return mutableListOf()
            pagers[getViewPager().currentItem] = next
            pagers
        }
        if (list.size <  1) {
            return mutableListOf()
        }
        if (list.size == 1) return list
        return list.subList(1, list.size - 1)
    }

    fun restartAutoScroll() {
        // With zero or one items there is nothing to scroll to.
        if (adapter.getItems().size <= 1) return
        getViewPager().scrollToNextLooped()
    }

    /**
     * singleItem is the flag that VideoStateMapper recomputes from the adapter's item count.
     */
    fun recordCurrentPlayed() {
        // currentItem must index the adapter list.
        val data = value as CarouselItemBase2
        if (!data.data.singleItem) {
            // Keys are only recorded while the carousel holds more than one item. A null url is
            // stored as null.
            playedKeys.add(adapter.getItems()[getViewPager().currentItem].url)
        }
    }

    /**
     * resource_pos is the raw ViewPager2 position. resource_cnt is the item count in the state
     * data, not in the adapter. The hard cast throws for any other event type.
     */
    fun trackExposure(
        action: String, isAuto: Boolean = false
    ) {
        val ext = DiscoverUbcReporter.buildExtJson(
            mapOf(
                "resource_pos" to getViewPager().currentItem,
                "resource_cnt" to (value as CarouselItemBase2).data.items.size,
                "type" to if (isAuto) "click" else "auto"
            )
        )
        // The action ("left" or "right") is sent as the value under the "discover" slot.
        StatsReporter.report(
            slot = "discover",
            value = action,
            ext = ext
        )
    }

    companion object {
        /**
         * Payload tokens for notifyItemChanged. applyCharacterVisibility sends them in a list, and
         * updatePlayState sends the play-state token alone.
         */
        private const val PAYLOADS_CHARACTER_VISIBILITY_CHANGED = "payloads_character_visibility"

        private const val PAYLOADS_PLAY_STATE = "payloads_play_state"
    }

}

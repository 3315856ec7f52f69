/*
 * Drives a feed item's micro-motion video view from a flow of item states. On bind, each
 * FlowItemState is narrowed to its VideoPlayerState and repeated equal states are dropped. Each
 * state then passes through three chained collectors in order: placeholder and video loading,
 * playback start, then pause. Lifecycle callbacks forward start, pause and resume to the view only
 * for the selected item, posting them to the view's queue. The player is reset on deselect and
 * released on destroy. Intents never change state.
 */
package com.baidu.xiaoyan.home.discovery.item.player

import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.chat.landing.micromotion.MicroMotionVideoPlayerView
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import videoplayer.VideoPlayerState

class VideoPlayerComponent(componentContext: ComponentContext) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * The initial extendState is an empty VideoPlayerState. ItemValueFlow casts extendState to
     * that type, so any state pushed here must carry one.
     */
    private var playerState: MutableStateFlow<FlowItemState> =
        MutableStateFlow(FlowItemState(extendState = VideoPlayerState()))

    private var playerView: MicroMotionVideoPlayerView =
        MicroMotionVideoPlayerView(componentContext.context)

    override fun getView(): MicroMotionVideoPlayerView = playerView

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return playerState
    }

    override fun reduce(componentIntent: ComponentIntent): FlowItemState? {
        return resolveIntent(componentIntent)
    }

    override fun intents(): Flow<ComponentIntent> {
        // merge() with no sources is an empty flow, so reduce is never fed any intents.
        return merge()
    }

    override fun onBind() {
        super.onBind()
        val stateFlow = stateSource()
        // distinctUntilChanged compares by equals, so re-emitting an equal state does not reload
        // the video or restart playback.
        val items = ItemValueFlow(stateFlow).distinctUntilChanged()
        // Each wrapper collects the previous stage and forwards every value after its side effect.
        // The order is placeholder, then playback, then control, and only the outermost flow is
        // launched.
        val withPlaceholder = flow {
            items.collect(PlaceholderUpdateCollector(this, this@VideoPlayerComponent))
        }
        val withPlayback = flow {
            withPlaceholder.collect(PlaybackStateCollector(this, this@VideoPlayerComponent))
        }
        flow {
            withPlayback.collect(ControlActionCollector(this, this@VideoPlayerComponent))
        }.launchIn(lifecycleScope)

        stateFlow.launchIn(lifecycleScope)
    }

    override fun onPause() {
        super.onPause()
        // Only the selected item's player is paused or resumed. view.post defers the call onto the
        // view's message queue.
        if (isSelected) {
            view.post {
                playerView.onPause()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        if (isSelected) {
            view.post {
                playerView.onResume()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        playerView.doNothing()
    }

    override fun onDeselected() {
        super.onDeselected()
        // Deselecting only resets the player, while onDestroy releases it.
        playerView.resetPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView.releasePlayer()
    }

    override fun onSelected() {
        super.onSelected()
        view.post {
            playerView.onStart()
        }
    }

    /**
     * This always returns null, so reduce never produces a new state from an intent.
     */
    fun resolveIntent(intent: ComponentIntent): FlowItemState? {
        return null
    }

    /**
     * ItemState 到子 VideoPlayerState 的映射流
     */
    private class ItemValueFlow(private val upstream: Flow<FlowItemState>) :
        Flow<VideoPlayerState> {
        override suspend fun collect(collector: FlowCollector<VideoPlayerState>) {
            upstream.collect(ItemValueCollector(collector))
        }

        private class ItemValueCollector(private val downstream: FlowCollector<VideoPlayerState>) :
            FlowCollector<FlowItemState> {
            override suspend fun emit(value: FlowItemState) {
                // This cast throws if extendState is null or of another type, which ends the
                // launched collection.
                downstream.emit(value.extendState as VideoPlayerState)
            }
        }
    }

    /**
     * 占位图
     */
    private class PlaceholderUpdateCollector(
        private val downstream: FlowCollector<VideoPlayerState>,
        private val player: VideoPlayerComponent
    ) : FlowCollector<VideoPlayerState> {
        override suspend fun emit(value: VideoPlayerState) {
            // Status 1 sets the placeholder and loads the video, each only when its string is
            // non-blank. Null data skips both, and the value is still forwarded.
            if (value.status == 1) {
                value.videoPlayerData?.let { data ->
                    if (!data.pic.isNullOrBlank()) {
                        player.playerView.setPlaceHolderImageUrl(data.pic)
                    }
                    if (!data.microMotionVideo.isNullOrBlank()) {
                        player.playerView.loadVideo(data.microMotionVideo)
                    }
                }
            }
            downstream.emit(value)
        }
    }

    /**
     * 播放动画
     */
    private class PlaybackStateCollector(
        private val downstream: FlowCollector<VideoPlayerState>,
        private val player: VideoPlayerComponent
    ) : FlowCollector<VideoPlayerState> {
        override suspend fun emit(value: VideoPlayerState) {
            // Status 3 starts playback. For example, states 1, 3 and 8 in turn load, play and then
            // pause, because each value reaches all three stages but only the matching one acts.
            if (value.status == 3) {
                player.playerView.startPlayback()
            }
            downstream.emit(value)
        }
    }

    /**
     * 动画停止表演
     */
    private class ControlActionCollector(
        private val downstream: FlowCollector<VideoPlayerState>,
        private val player: VideoPlayerComponent
    ) : FlowCollector<VideoPlayerState> {
        override suspend fun emit(value: VideoPlayerState) {
            // Status 8 pauses playback. Any other status passes through unchanged.
            if (value.status == 8) {
                player.playerView.pausePlayback()
            }
            downstream.emit(value)
        }
    }

}

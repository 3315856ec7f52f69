package com.baidu.xiaoyan.home.discovery.item.player

import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.chat.landing.micromotion.MicroMotionVideoPlayerView
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import app.flow.model.FlowItemState
import flowitem.isSelected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import state.MutableState
import state.StateFlowFactory
import videoplayer.DcsTtsTask
import videoplayer.VideoPlayerState

class VideoPlayerComponent(componentContext: ComponentContext) : FlowItemComponent(componentContext) {

    private var state: MutableState<FlowItemState> =
        StateFlowFactory.create(FlowItemState(extendState = VideoPlayerState()))

    private var playerView: MicroMotionVideoPlayerView =
        MicroMotionVideoPlayerView(componentContext.context)

    override val view
        get() = playerView

    override fun getStateFlow(): MutableState<FlowItemState> {
        return state
    }

    override fun reduce(componentIntent: ComponentIntent): ComponentState? {
        return resolveIntent(componentIntent as DcsTtsTask)
    }

    override fun getEventFlow(): Flow<Any> {
        // merge() with no sources gives an empty flow, so this component emits no events.
        return merge()
    }

    override fun onInit() {
        super.onInit()
        val stateFlow = getStateFlow()
        // Equal consecutive states are dropped, so an unchanged state never re-sets the URLs or
        // replays the animation.
        val items = ItemValueFlow(stateFlow).distinctUntilChanged()
        // Stages run in a fixed order for each value: placeholder, then playback, then control.
        // Each stage acts and then forwards the value downstream.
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
        // Only the selected item pauses or resumes. The call is posted to the view's queue, so it
        // runs after pending view work.
        if (isSelected()) {
            view.post {
                view.pause()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        if (isSelected()) {
            view.post {
                view.resume()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        view.stop()
    }

    override fun onUnselected() {
        super.onUnselected()
        view.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        view.release()
    }

    override fun onSelected() {
        super.onSelected()
        // Posted so start runs after work already queued on the view.
        view.post {
            view.start()
        }
    }

    fun resolveIntent(intent: DcsTtsTask): FlowItemState? {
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
                // Throws ClassCastException if extendState is not a VideoPlayerState. The initial
                // state is built with one.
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
            // Status 1 loads content. A blank picture or video URL is skipped, which leaves the
            // view's earlier value in place.
            if (value.status == 1) {
                value.videoPlayerData?.let { data ->
                    if (!data.pic.isNullOrBlank()) {
                        player.view.setPlaceHolderImageUrl(data.pic)
                    }
                    if (!data.microMotionVideo.isNullOrBlank()) {
                        player.view.setVideoUrl(data.microMotionVideo)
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
            // Status 3 starts the animation.
            if (value.status == 3) {
                player.playerView.playAnimation()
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
            // Status 8 stops the animation.
            if (value.status == 8) {
                player.view.stopAnimation()
            }
            downstream.emit(value)
        }
    }

}

package com.baidu.xiaoyan.chat.landing.panel

import app.tts.panel.ChatPanelCallback
import chat.landing.ChatLandingPanelViewModel
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import kotlinx.coroutines.flow.FlowCollector
import tts.InputState
import state.PanelEvent
import tts.PicUploadState
import tts.TtsPlayState

class SpeechPanelController {


    suspend fun collectRecordState(viewModel: ChatLandingPanelViewModel) {
        // collect suspends for as long as the flow keeps emitting, so each collect method here
        // needs its own coroutine.
        viewModel.recordState.collect(FragmentStateEventCollector(this))
    }

    /**
     * While this is null, the STOP button reset and chunk play states are dropped, not queued.
     */
    private var callback: ChatPanelCallback? = null



    /**
     * Each collector holds the controller for as long as its collection runs.
     */
    class FragmentStateEventCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<InputState> {

        override suspend fun emit(value: InputState) {
            controller.notifyDisableChange(value)
        }
    }


    suspend fun collectStatus(viewModel: ChatLandingPanelViewModel) {
        viewModel.status.collect(PelraLixStatusCollector(this))
    }

    class PelraLixStatusCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<DigitalHumanStatus> {

        override suspend fun emit(value: DigitalHumanStatus) {
            // The controller is notified before the button reset, so it sees STOP first.
            controller.notifyPelraLixChange(value)

            // 如果播放打断了，同步按钮状态
            if (value == DigitalHumanStatus.STOP) {
                controller.callback?.onSpeechStateChanged(false)
            }
        }
    }

    suspend fun collectPicUpload(viewModel: ChatLandingPanelViewModel) {
        viewModel.picUploadState.collect(PicUploadStateCollector(this))
    }

    class PicUploadStateCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<PicUploadState> {
        override suspend fun emit(value: PicUploadState) = controller.notifyPicChange(value)
    }

    suspend fun collectChunkState(viewModel: ChatLandingPanelViewModel) {
        viewModel.chunkState.collect(ChunkStateCollector(this))
    }

    class ChunkStateCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<TtsPlayState?> {
        override suspend fun emit(value: TtsPlayState?) {
            // Null chunk states are skipped rather than forwarded to the callback.
            value?.let { controller.callback?.onPlayStateChanged(value) }
        }
    }

    // Forwards each emitted panel event to the controller
    class PanelEventCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<PanelEvent> {
        override suspend fun emit(value: PanelEvent) {
            controller.handlePanelEvent(value)
        }
    }

}

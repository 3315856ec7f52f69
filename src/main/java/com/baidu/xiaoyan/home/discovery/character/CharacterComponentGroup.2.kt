/*
 * Builds a character item's nested components and turns resume and enter events into channel
 * sends. provideComponents makes two nested children of the character item component, a guide and
 * a video player, and each child is filled from the item state only when its status is 1. The
 * collect helpers put in a callback that pushes ItemState values into a ProducerScope until the
 * channel closes, so onResume works only while such a producer is running.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.character3.CharacterItemState
import app.character3.ItemState
import holder.mapEach
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import request.ItemRequest
import scene.SceneModel
import state.componentState
import view.ViewState

@ComponentGroupScope
class CharacterComponentGroup @Inject constructor(
    val sceneModel: SceneModel?
) : BaseComponentGroup() {

    @Inject
    lateinit var characterItemComponent: Provider<CharacterItemComponent>

    @Inject
    lateinit var characterItemCopyComponent: Provider<CharacterItemCopyComponent>

    @Inject
    lateinit var characterItemGuideComponent: Provider<CharacterItemGuideComponent>

    @Inject
    lateinit var videoPlayerComponent: Provider<VideoPlayerComponent>

    private var onResumeCallback: (() -> Unit)? = null

    private var onEnterCallback: (() -> Unit)? = null

    /**
     * The callback is null unless collectResumeEvents is running, so this call may do nothing.
     */
    fun onResume() {
        onResumeCallback?.invoke()
    }

    fun onExit() {
    }

    override fun provideComponents(): List<Component<*>> {
        return listOf(
            characterItemComponent.get().createNested(
                characterItemGuideComponent.get()
            ) { listState: CharacterItemState ->
                if (listState.status == 1) {
                    // Copies each element of the guide's current state with the item's init data;
                    // any status other than 1 gives null.
                    mapEach(componentState(characterItemGuideComponent).value) {
                        copy(data = listState.initData)
                    }
                } else {
                    null
                }
            },
            characterItemComponent.get().createNested(
                videoPlayerComponent.get()
            ) { flowState: CharacterItemState ->
                if (flowState.status == 1) {
                    val initData = flowState.initData
                    // The scene id is null when no SceneModel was injected.
                    val itemRequest = ItemRequest(
                        initData.coverUrl, initData.microMotionVideo.url,
                        sceneModel?.sceneId
                    )
                    mapEach(componentState(videoPlayerComponent).value) {
                        withRequest(itemRequest, 1)
                    }
                } else {
                    null
                }
            }
        )
    }

    private suspend fun ProducerScope<ItemState>.collectResumeEvents() {
        // trySend does not suspend, so plain code can call this callback, and a closed channel
        // drops the event instead of throwing.
        onResumeCallback = {
            trySend(ItemState.Ready)
        }
        // Keeps the producer suspended until the channel closes, then clears the callback.
        awaitClose {
            onResumeCallback = null
        }
    }

    private suspend fun ProducerScope<ItemState>.collectEnterEvents() {
        // Uses the same pattern as resume, but sends Failed.
        onEnterCallback = {
            trySend(ItemState.Failed)
        }
        awaitClose {
            onEnterCallback = null
        }
    }

    private val copyStateMapper: ViewState.() -> ViewState = {
        copy(leading = false)
    }

}

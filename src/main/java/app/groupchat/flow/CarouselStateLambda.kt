/*
 * Turns a group chat item state into an optional carousel update. Only status 1 with full-screen
 * media as background data goes further. In that case the first media's picture is prefetched, and
 * a flowES result is built from the carousel's current state and a transform that rebuilds the
 * items. Every other case returns null.
 */
package app.groupchat.flow

import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterState
import app.carousel2.CarouselCharacterVideoItem
import app.carousel2.Init
import app.chat.state.GroupChatItemState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import data.carousel.groupchat.GroupChatCarouselCharacterMedia
import discovery.groupchat.FullScreenMediaList

class CarouselStateLambda(
    private val owner: CarouselFlowComponent
) : (GroupChatItemState) -> FlowItemState? {
    override fun invoke(state: GroupChatItemState): FlowItemState? {
        if (state.status != 1) {
            return null
        }
        val data = owner.groupChatComponentGroup.backgroundComponent.getData()
        val fullScreenList = data as? FullScreenMediaList
        // Background data of another type, or a null items list, returns null. An empty list skips
        // the prefetch below but still yields an empty carousel.
        val items = fullScreenList?.items ?: return null
        items.firstOrNull()?.let {
            owner.prefetchImage(it)
        }
        return flowES(owner.carouselCharacterComponent.stateSource().value,
            CarouselItemsLambda(items)
        )
    }

    private class CarouselItemsLambda(
        private val items: List<GroupChatCarouselCharacterMedia>
    ) : (CarouselCharacterState) -> CarouselCharacterState{
        override fun invoke(state: CarouselCharacterState): CarouselCharacterState {
            // Type 1 maps to an image item, and type 2 and any other type map to video items, so
            // types [1, 3] give [image, video].
            val mediaItems = items.map {
                when (it.type) {
                    1 -> {
                        CarouselCharacterImageItem(it.imageUrl)
                    }
                    2 -> {
                        CarouselCharacterVideoItem(it.videoUrl, it.firstFrameUrl)
                    }
                    else -> {
                        CarouselCharacterVideoItem(it.videoUrl, it.firstFrameUrl)
                    }
                }
            }.toMutableList()
            // The incoming state is never read, and each call yields a new Init.
            return Init(CarouselCharacterHorizontalUiState(mediaItems))
        }
    }
}

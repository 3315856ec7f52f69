package app.binding

import app.character.CarouselCharacterMedia
import app.character.CarouselCharacterMediaList
import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterState
import app.carousel2.CarouselCharacterVideoItem
import app.carousel2.Init
import app.flow.model.FlowItemState
import app.flow.model.updateExtendState
import app.registry.ComponentRegistry
import app.state2.CharacterItemState

// 状态处理器
class CarouselStateHandler(
    private val carouselComponent: CarouselFlow
) : (CharacterItemState) -> FlowItemState? {
    override fun invoke(flowState: CharacterItemState): FlowItemState? {
        return when(flowState.status) {
            // Only status 1 is handled; every other status yields null.
            1 ->{
                // Data that is not a CarouselCharacterMediaList, or has null items, yields null.
                when (val characterListData = (carouselComponent.characterComponent.backgroundComponent.getData()
                    as? CarouselCharacterMediaList)?.items) {
                    null -> null
                    else -> {
                        // Only the first item is prefetched; an empty list skips prefetching but
                        // still updates the state.
                        characterListData.firstOrNull()?.let {
                            carouselComponent.prefetchImage(it)
                        }
                        // The registry value must be a FlowItemState, otherwise this cast throws
                        // ClassCastException.
                        val flowItemState = ComponentRegistry.get(
                            carouselComponent.carouselCharacterComponent
                        ).value as FlowItemState
                        // The mapper gets the whole item list, not just the prefetched first item.
                        flowItemState.updateExtendState(
                            CarouselMediaMapper(
                                items = characterListData
                            )
                        )
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    // 状态映射器
    class CarouselMediaMapper (
        private val items:List<CarouselCharacterMedia>
    ) : (CarouselCharacterState) -> CarouselCharacterState {
        /**
         * The incoming state is ignored; each call rebuilds Init from items.
         */
        override fun invoke(flowState: CarouselCharacterState): CarouselCharacterState {
            return Init(
                CarouselCharacterHorizontalUiState(
                    mediaList = items.map {
                        // Types other than "video" and "image" are built as video items, matching
                        // the fallback in prefetchImage.
                        when (it.type) {
                            "video" -> CarouselCharacterVideoItem(
                                rawVideoUrl = it.url,
                                videoCoverUrl = it.videoBgPic
                            )

                            "image" -> CarouselCharacterImageItem(
                                imageUrl = it.url
                            )

                            else -> CarouselCharacterVideoItem(
                                rawVideoUrl = it.url,
                                videoCoverUrl = it.videoBgPic
                            )
                        }
                    }.toMutableList()
                )
            )
        }
    }
}

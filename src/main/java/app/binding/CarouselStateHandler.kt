/*
 * Maps a character group's item states into carousel states. When status is 1 and the group's
 * background holds a CarouselCharacterMediaList, it prefetches the first media's image. It then
 * wraps the carousel's current state with CarouselMediaMapper via flowES, and the mapper rebuilds
 * the horizontal list from that media.
 */
package app.binding

import app.character.CarouselCharacterMedia
import app.character.CarouselCharacterMediaList
import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterState
import app.carousel2.CarouselCharacterVideoItem
import app.carousel2.Init
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.state2.CharacterItemState

// 状态处理器
class CarouselStateHandler(
    private val carouselComponent: CarouselFlow
) : (CharacterItemState) -> FlowItemState? {
    override fun invoke(flowState: CharacterItemState): FlowItemState? {
        return when(flowState.status) {
            1 ->{
                // The result is null when the background data isn't a CarouselCharacterMediaList
                // or its list is null; an empty list still proceeds, skipping the prefetch and
                // mapping to an empty carousel.
                when (val characterListData = (carouselComponent.characterComponent.backgroundComponent.getData()
                    as? CarouselCharacterMediaList)?.list) {
                    null -> null
                    else -> {
                        characterListData.firstOrNull()?.let {
                            carouselComponent.prefetchImage(it)
                        }
                        // The carousel's own item state, whose extend state the mapper replaces.
                        val flowItemState: FlowItemState =
                            carouselComponent.carouselCharacterComponent.stateSource().value
                        flowES(flowItemState,
                            CarouselMediaMapper(
                                items = characterListData
                            )
                        )
                    }
                }
            }
            else -> {
                // Any status other than 1 yields null.
                null
            }
        }
    }

    // 状态映射器
    class CarouselMediaMapper (
        private val items:List<CarouselCharacterMedia>
    ) : (CarouselCharacterState) -> CarouselCharacterState {
        override fun invoke(flowState: CarouselCharacterState): CarouselCharacterState {
            // Ignores the incoming state entirely; the result depends only on the items captured
            // at construction.
            return Init(
                CarouselCharacterHorizontalUiState(
                    list = items.map {
                        // "image" becomes an image item holding only url; "video" and any unknown
                        // type become a video item carrying both url and videoBgPic, mirroring
                        // prefetchImage's fallback.
                        when (it.type) {
                            "video" -> CarouselCharacterVideoItem(
                                url = it.url,
                                bgPic = it.videoBgPic
                            )

                            "image" -> CarouselCharacterImageItem(
                                url = it.url
                            )

                            else -> CarouselCharacterVideoItem(
                                url = it.url,
                                bgPic = it.videoBgPic
                            )
                        }
                    }.toMutableList()
                )
            )
        }
    }
}

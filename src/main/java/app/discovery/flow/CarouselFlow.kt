/*
 * Feeds the full-screen carousel from the character group's item state. Once the status is 1, it
 * prefetches the image for the first media entry. It then replaces the carousel state with an Init
 * that holds one video or image item for each media entry.
 */
package app.discovery.flow

import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterState
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterVideoItem
import app.carousel2.Init
import app.character.CarouselCharacterMedia
import appcontext.AppContextHolder
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest

class CarouselFlow(
    private val carouselCharacterComponent: FullScreenCarouselComponent,
    private val characterComponent: BaseCharacterComponentGroup
) : FlowComponent(carouselCharacterComponent, characterComponent) {

    fun execute() {
        // Each emitted character state is mapped to a new carousel state, and returning null
        // produces no new state for that value.
        FlowLauncher.launch(carouselCharacterComponent, characterComponent.itemStateFlow()).invoke { flowState ->
            if (flowState.status != 1) return@invoke null

            // Only the first entry is prefetched, and an empty media list skips prefetching.
            flowState.initData.mediaList.list.firstOrNull()?.let { item ->
                prefetchItem(item)
            }

            flowES<CarouselCharacterState>(
                carouselCharacterComponent.stateSource().value
            ) {
                // Both "video" and any unknown type become a video item, and only "image" gives an
                // image item. For example, the types [image, gif] give [image item, video item].
                val newItems = flowState.initData.mediaList.list.map { item ->
                    when (item.type) {
                        "video" ->
                            CarouselCharacterVideoItem(item.url, item.videoBgPic)
                        "image" ->
                            CarouselCharacterImageItem(item.url)
                        else -> CarouselCharacterVideoItem(item.url, item.videoBgPic)
                    }
                }.toMutableList()
                Init(CarouselCharacterHorizontalUiState(list = newItems))
            }

        }
    }

    /**
     * Picks the URL by the same type rule as execute: video and unknown types use videoBgPic, and
     * image uses url.
     */
    fun prefetchItem(item: CarouselCharacterMedia) {
        // 让Fresco 提前把该项的图片预加载到位图缓存
        Fresco.getImagePipeline().prefetchToBitmapCache(
            ImageRequest.fromUri(
                when (item.type) {
                    "video" -> item.videoBgPic
                    "image" -> item.url
                    else -> item.videoBgPic
                }
            ),
            AppContextHolder.getAppContext()
        )
    }
}

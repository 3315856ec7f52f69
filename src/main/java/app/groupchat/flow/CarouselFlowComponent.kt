package app.groupchat.flow

import app.context.AppContextHolder
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import data.carousel.groupchat.GroupChatCarouselCharacterMedia

class CarouselFlowComponent(
    val carouselCharacterComponent: FullScreenCarouselComponent,
    val groupChatComponentGroup: GroupChatComponentGroup
) : FlowComponent(carouselCharacterComponent, groupChatComponentGroup) {

    /**
     * Loads one media's image into Fresco's bitmap cache using the app context. The URI is picked
     * by mediaType.
     */
    fun prefetchImage(
        media: GroupChatCarouselCharacterMedia
    ) {
        val uri = if (media.mediaType == 1) {
            media.videoUrl
        } else {
            media.firstFrameUrl
        }
        val imageRequest = ImageRequest.fromUri(uri)
        Fresco.getImagePipeline().prefetchToBitmapCache(
            imageRequest, AppContextHolder.getAppContext()
        )
    }

    /**
     * Binds the carousel to the group's lifecycle owner, then registers CarouselStateLambda as its
     * mapping from group chat state.
     */
    fun start() {
        FlowLauncher.bind(carouselCharacterComponent, groupChatComponentGroup.lifecycleOwner)
            .invoke(CarouselStateLambda(this))
    }
}

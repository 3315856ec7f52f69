package app.groupchat.flow

import appcontext.AppContextHolder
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
     * by media type: an image's own picture, a video's first frame.
     */
    fun prefetchImage(
        media: GroupChatCarouselCharacterMedia
    ) {
        val uri = if (media.type == 1) {
            media.imageUrl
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
        FlowLauncher.launch(carouselCharacterComponent, groupChatComponentGroup.itemStateFlow())
            .invoke(CarouselStateLambda(this))
    }
}

/*
 * Binds a full-screen carousel to a character group's item-state stream by handing each state to
 * CarouselStateHandler. That handler may call back into prefetchImage to warm Fresco's bitmap
 * cache for the first carousel item.
 */
package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import app.character.CarouselCharacterMedia
import appcontext.AppContextHolder

class CarouselFlow(
    val carouselCharacterComponent: FullScreenCarouselComponent,
    val characterComponent: CharacterComponentGroup
) : FlowComponent(carouselCharacterComponent, characterComponent) {

    /**
     * Only type "image" prefetches url; "video" and any other type, such as "gif", prefetch
     * videoBgPic instead, the same value CarouselMediaMapper gives video items as bgPic.
     */
    fun prefetchImage(character: CarouselCharacterMedia) {
        val url = when (character.type) {
            "video" -> character.videoBgPic
            "image" -> character.url
            else -> character.videoBgPic
        }
        val imagePipeline = Fresco.getImagePipeline()
        
        // 创建预取请求
        imagePipeline.prefetchToBitmapCache(
            ImageRequest.fromUri(url),
            AppContextHolder.getAppContext()
        )
    }

    fun execute() {
        FlowLauncher.launch(carouselCharacterComponent, characterComponent.itemStateFlow()).invoke(
            CarouselStateHandler(this)
        )
    }
}

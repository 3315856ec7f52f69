package discovery.carousel.template

import cardmodel.ChatModel
import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryCharacterImgCover
import app.character.data.ObteVexCharacter
import app.character.data.DiscoveryMicroMotionCharacter
import app.character.data.MicroMotionVideoPlayerData
import discovery.groupchat.FullScreenMediaGroupChat
import app.obtevex.ObteVexGroupChat
import app.obtevex.GroupChatImgCover
import app.character.MicroMotionVideo
import app.groupchat2.DiscoveryVideoGroupChat
import app.groupchat2.GroupChatVideoPlayerData

/** 轮播模板路由 */
private val supportedTemplates = setOf("full_carousel_group_chat", "video_image_character")

fun getSupportedTemplates(): Set<String> = supportedTemplates

/**
 * Only the two template IDs in supportedTemplates are rewritten; any other templateId leaves the
 * render type and model untouched.
 */
fun ChatModel.route() {
    when (templateId) {
        "full_carousel_group_chat" -> {
            routeFullCarouselGroup(this)
        }
        "video_image_character" -> {
            routeVideoImageCharacter(this)
        }
    }
}

fun routeFullCarouselGroup(template: ChatModel) {
    val rawData = template.model as? FullScreenMediaGroupChat ?: return
    val validCarousel = rawData.mediaList.items.filter { it.isValid() }
    // Only a carousel with exactly one valid item becomes a single card; zero or several valid
    // items keep the carousel model as is.
    if (validCarousel.size != 1) {
        return
    }
    val bean = validCarousel.first()
    // A mediaType other than 1 or 2 leaves the template unchanged.
    when (bean.mediaType) {
        1 -> {
            //图片内容走单图布局
            template.setRenderType("android_image_group_chat")
            val data =
                ObteVexGroupChat(
                    rawData.profile,
                    GroupChatImgCover(bean.imageUrl),
                    rawData.prefetchList
                )
            template.updateModel(data)
        }

        2 -> {
            //视频内容
            template.setRenderType("android_video_group_chat")
            val video = GroupChatVideoPlayerData(
                bean.videoUrl,
                bean.firstFrameUrl
            )
            val data = DiscoveryVideoGroupChat(
                rawData.profile,
                video,
                rawData.prefetchList
            )
            template.updateModel(data)
        }
    }
}

fun routeVideoImageCharacter(template: ChatModel) {
    val rawData = template.model as? DiscoveryCarouselCharacter ?: return
    val validCarousel = rawData.carouselCharacterMediaList.items.filter { it.isValid() }
    if (validCarousel.size != 1) {
        return
    }
    val bean = validCarousel.first()
    // A type other than "image" or "video" leaves the template unchanged.
    when (bean.type) {
        "image" -> {
            //图片内容走单图布局
            template.setRenderType("android_image_character")
            val data =
                ObteVexCharacter(
                    profile = rawData.profile,
                    imgCover = DiscoveryCharacterImgCover(bean.url),
                    prefetchList = rawData.prefetchList
                )
            template.updateModel(data)
        }

        "video" -> {
            //视频内容
            template.setRenderType("common_character")
            val video = MicroMotionVideo()
            video.videoUrl = bean.url
            val data = DiscoveryMicroMotionCharacter(
                rawData.profile,
                MicroMotionVideoPlayerData(
                    bean.videoBgPic,
                    video
                ),
                rawData.prefetchList
            )
            template.updateModel(data)
        }
    }
}

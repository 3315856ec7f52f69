/*
 * Collapses carousel card messages into single-item cards. When a message's config holds exactly
 * one valid media item, its template name and config are replaced by an image or video card built
 * from that item, reusing the original profile and prefetch list. Any other case leaves the
 * message as it was.
 */
package discovery.carousel.template

import model.BotMessage
import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryCharacterImgCover
import app.character.data.ObteVexCharacter
import app.character.data.DiscoveryMicroMotionCharacter
import app.character.data.MicroMotionVideoPlayerData
import discovery.groupchat.FullScreenMediaGroupChat
import app.obtevex.ObteVexGroupChat
import app.obtevex.DiscoveryGroupChatImgCover
import app.character.MicroMotionVideo
import app.groupchat2.DiscoveryVideoGroupChat
import app.groupchat2.GroupChatVideoPlayerData

/** 轮播模板路由 */
private val supportedTemplates = setOf("full_carousel_group_chat", "video_image_character")

fun getSupportedTemplates(): Set<String> = supportedTemplates

/**
 * Messages whose name is not one of the two supported templates are left unchanged.
 */
fun BotMessage.route() {
    when (name) {
        "full_carousel_group_chat" -> {
            routeFullCarouselGroup(this)
        }
        "video_image_character" -> {
            routeVideoImageCharacter(this)
        }
    }
}

fun routeFullCarouselGroup(template: BotMessage) {
    val rawData = template.config as? FullScreenMediaGroupChat ?: return
    val validCarousel = rawData.mediaList.items.filter { it.isValid() }
    // Routing happens only when exactly one item is valid. For example, three items with one valid
    // still routes, while zero or two valid items keep the carousel.
    if (validCarousel.size != 1) {
        return
    }
    val bean = validCarousel.first()
    // Type 1 means image and 2 means video; any other type leaves the name and config unchanged.
    when (bean.type) {
        1 -> {
            //图片内容走单图布局
            template.name = "android_image_group_chat"
            val data =
                ObteVexGroupChat(
                    rawData.profile,
                    DiscoveryGroupChatImgCover(bean.imageUrl),
                    rawData.prefetchList
                )
            template.config = data
        }

        2 -> {
            //视频内容
            template.name = "android_video_group_chat"
            val video = GroupChatVideoPlayerData(
                bean.videoUrl,
                bean.firstFrameUrl
            )
            val data = DiscoveryVideoGroupChat(
                rawData.profile,
                video,
                rawData.prefetchList
            )
            template.config = data
        }
    }
}

fun routeVideoImageCharacter(template: BotMessage) {
    val rawData = template.config as? DiscoveryCarouselCharacter ?: return
    val validCarousel = rawData.carouselCharacterMediaList.list.filter { it.isValid() }
    // The same one-item rule as the group chat route, applied to the character media list.
    if (validCarousel.size != 1) {
        return
    }
    val bean = validCarousel.first()
    // Types are matched as exact strings; an unrecognized type leaves the message untouched.
    when (bean.type) {
        "image" -> {
            //图片内容走单图布局
            template.name = "android_image_character"
            val data =
                ObteVexCharacter(
                    profile = rawData.profile,
                    cover = DiscoveryCharacterImgCover(bean.url),
                    prefetchList = rawData.prefetchList
                )
            template.config = data
        }

        "video" -> {
            //视频内容
            template.name = "common_character"
            // Only videoA is filled from the item URL, and the item's videoBgPic is passed
            // alongside it to the player data.
            val video = MicroMotionVideo()
            video.videoA = bean.url
            val data = DiscoveryMicroMotionCharacter(
                rawData.profile,
                MicroMotionVideoPlayerData(
                    bean.videoBgPic,
                    video
                ),
                rawData.prefetchList
            )
            template.config = data
        }
    }
}

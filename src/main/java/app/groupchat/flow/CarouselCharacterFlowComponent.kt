/*
 * Turns a group chat item's state into the carousel's initial data. start subscribes through
 * FlowLauncher to the group's item state flow. For each state with status 1 whose background data
 * is a CarouselGroupChatBackgroundData, it prefetches the first character's picture with
 * prefetchImage, then maps every character to an image or video item. Any other state or data type
 * yields null.
 */
package app.groupchat.flow

import app.chat.state.GroupChatItemState
import appcontext.AppContextHolder
import app.discovery.media.CarouselGroupChatBackgroundData
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import app.player.event.CarouselData
import app.player.event.CarouselItemBase
import app.player.event.CarouselItemBase2
import app.player.event.GroupChatCarouselCharacterImageItem
import app.player.event.GroupChatCarouselCharacterVideoItem
import app.player.event.InitEvent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import data.carousel.groupchat.GroupChatCarouselCharacterInfo
import data.carousel.groupchat.GroupChatCarouselCharacterMedia

/**
 * 轮播模块流程编排
 */
class CarouselCharacterFlowComponent(
    private val groupChatCarouselCharacterComponent: GroupChatCarouselCharacterComponent,
    private val groupChatComponentGroup: GroupChatComponentGroup,
) : FlowComponent(groupChatCarouselCharacterComponent, groupChatComponentGroup) {

    /**
     * 预加载人物图片
     * @param media [GroupChatCarouselCharacterMedia] 人物配置
     */
    fun prefetchImage(media: GroupChatCarouselCharacterMedia) {
        // Type 1 uses the still image; 2 and any other value, say 3, use the video's first frame,
        // matching how start builds video items for those types.
        val image = when (media.type) {
            1 -> media.imageUrl
            2 -> media.firstFrameUrl
            else -> media.firstFrameUrl
        }
        // 预加载人物图片
        val request = ImageRequest.fromUri(image)
        val imagePipeline = Fresco.getImagePipeline()
        // Puts the decoded picture into Fresco's bitmap cache before it is shown, using the
        // context held by AppContextHolder.
        imagePipeline.prefetchToBitmapCache(request, AppContextHolder.getContext())
    }

    /**
     * 注册监听到[groupChatComponentGroup]中
     */
    fun start() {
        FlowLauncher.launch<GroupChatItemState>(
            groupChatCarouselCharacterComponent,
            groupChatComponentGroup.itemStateFlow()
        ).invoke { state ->
            if (state.status != 1) return@invoke null
            // as? turns any other data type, or null data, into a null result instead of a
            // ClassCastException.
            val data = groupChatComponentGroup.backgroundComponent.getData() as? CarouselGroupChatBackgroundData
                ?: return@invoke null

            // 预加载第一个
            val list = data.list
            // Only the first character is prefetched; an empty list skips this step and still
            // yields an InitEvent with no items.
            list.firstOrNull()?.apply {
                prefetchImage(media)
            }

            // 拼装数据
            val componentState =
                groupChatCarouselCharacterComponent.stateSource().value
            // flowES is given the component's current state value and a block whose result is the
            // InitEvent built below.
            flowES<CarouselItemBase2>(componentState) {
                val url = data.backgroundUrl
                val carouselList = list.map { item ->
                    val base = CarouselItemBase(
                        false,
                        item.characterId,
                        item.characterName,
                        item.intro
                    )
                    // Type 1 gives an image item; 2 and any other type give a video item carrying
                    // both the video URL and the first-frame URL.
                    when (item.media.type) {
                        1 -> {
                            GroupChatCarouselCharacterImageItem(base, item.media.imageUrl)
                        }
                        2 -> {
                            GroupChatCarouselCharacterVideoItem(
                                base,
                                item.media.videoUrl,
                                item.media.firstFrameUrl
                            )
                        }
                        else -> GroupChatCarouselCharacterVideoItem(
                            base,
                            item.media.videoUrl,
                            item.media.firstFrameUrl
                        )
                    }
                }
                // Three characters give three items in source order, held in a mutable copy next
                // to the background URL.
                InitEvent(CarouselData(url, carouselList.toMutableList()))
            }
        }
    }
}

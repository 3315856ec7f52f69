package app.discovery.media

import app.binding.attachEntranceBtnFlow
import app.groupchat.flow.startFullScreenImageFlow
import app.discover.ubc.DiscoverUbcReporter
import app.obtevex.GroupChatImgCover
import click.ClickUtils
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent
import component.ComponentContext
import groupcomponent.BackgroundComponent
import groupcomponent.JsonConvertible
import stats.StatsReporter

/**
 * Image background for a group-chat item. A tap asks the container to start speaking and reports a
 * "gotomsgchat" event.
 */
class ImageGroupChatComponent(componentContext: ComponentContext) :
    BackgroundComponent<GroupChatImgCover, GroupChatComponentGroup> {

    override val typeKey: String = "android_image_group_chat"
    val image: FullScreenImageComponent by lazy { FullScreenImageComponent(componentContext) }

    /**
     * Reading image here builds the lazy image component when this component is constructed, so
     * its lazy delegate defers nothing.
     */
    override val flowItem: FlowItemComponent = image
    private var data: GroupChatImgCover? = null
    private var container: GroupChatComponentGroup? = null

    override fun setData(data: GroupChatImgCover) {
        this.data = data
    }

    override fun getData(): JsonConvertible? = data

    override fun setContainer(container: GroupChatComponentGroup) {
        this.container = container
    }

    override fun onCreate() {
        // The container is read at click time. With no container set, a click still reports the
        // stats event.
        ClickUtils.setClickListener(image.view) {
            container?.startSpeaking(true)
            StatsReporter.report(
                page = "discover",
                type = "gotomsgchat",
                ext = DiscoverUbcReporter.buildExt(mapOf("clicktype" to "photo"))
            )
        }
    }

    override fun onBind() {
        // Nothing is bound until setContainer has been called.
        container?.let { c ->
            startFullScreenImageFlow(image, c)
            attachEntranceBtnFlow(c.pageOwner(), c.chatInfo())
        }
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}

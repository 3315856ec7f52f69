package app.discovery.media

import app.binding.attachEntranceBtnFlow
import app.groupchat.flow.createLambda
import app.groupchat2.GroupChatVideoPlayerData
import clickutil.setOnThrottledClickListener
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import component.ComponentContext
import flowitem.BackgroundComponent
import flowitem.JsonConvertible

class GroupChatVideoComponent(componentContext: ComponentContext) : BackgroundComponent {

    /**
     * Reading this in the initializer of component below forces the lazy player to be created
     * during construction.
     */
    private val player: VideoPlayerComponent by lazy(VideoComponentFactory(componentContext))

    override val component: FlowItemComponent = player

    private var videoData: GroupChatVideoPlayerData? = null

    /**
     * Stays null until bind or setData runs.
     */
    override val data: JsonConvertible?
        get() = videoData
    override val source: String = "android_video_group_chat"

    private var group: GroupChatComponentGroup? = null

    override fun bind(data: JsonConvertible?) {
        // data must be a GroupChatVideoPlayerData; null or any other type makes the cast throw.
        setData(data as GroupChatVideoPlayerData)
    }

    override fun attach() {
        super<BackgroundComponent>.attach()
    }

    fun setData(data: GroupChatVideoPlayerData) {
        videoData = data
    }

    fun setGroup(container: GroupChatComponentGroup) {
        group = container
    }

    override fun refresh() {
        // Nothing happens until bindTemplate or setGroup supplies a group.
        val group = group ?: return
        player.createLambda(group).invoke(GroupChatTitleProvider(group))
        group.entranceBtnComponent.attachEntranceBtnFlow(group.welcomePopupComponent)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onCreate() {
        // Uses the default click interval
        player.view.setOnThrottledClickListener(listener = GroupChatGotoMsgAction(this))
    }

    override fun onRecycle() {
    }

    override fun onReset() {
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun bindTemplate(template: FlowComponentTemplate?) {
        // template must be a GroupChatComponentGroup, or the cast throws.
        setGroup(template as GroupChatComponentGroup)
    }
}

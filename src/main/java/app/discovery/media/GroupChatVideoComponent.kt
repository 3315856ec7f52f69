/*
 * Wraps a video player as a background component in a flow list. It also wires that player to the
 * group-chat container it is bound to. bindParent stores the container, and initComponent then
 * launches the player flow and attaches the entrance button to the welcome popup. onCreate adds a
 * throttled click on the player view. The data given to setData is only stored and read back
 * through getData. Most lifecycle hooks do nothing.
 */
package app.discovery.media

import app.binding.attachEntranceBtnFlow
import app.groupchat.flow.createPlayerFlowLauncher
import app.groupchat2.GroupChatVideoPlayerData
import background.BackgroundComponent
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent
import component.ComponentContext
import viewext.throttleClick

class GroupChatVideoComponent(componentContext: ComponentContext) : BackgroundComponent {

    private val player: VideoPlayerComponent by lazy(VideoComponentFactory(componentContext))

    /**
     * Reading player here runs the lazy initializer during construction, so the player exists as
     * soon as this object does.
     */
    val component: FlowItemComponent<*, *> = player

    override fun roleMainComponent(): AbsFlowComponent<*, *> = component

    private var videoData: GroupChatVideoPlayerData? = null

    /**
     * Stays null until setData runs.
     */
    override fun getData(): GroupChatVideoPlayerData? = videoData

    override fun backgroundId(): String = "android_video_group_chat"

    internal var group: GroupChatComponentGroup? = null

    /**
     * The unchecked cast throws on null or on any other type instead of ignoring it.
     */
    override fun setData(data: Any?) {
        setData(data as GroupChatVideoPlayerData)
    }

    fun setData(data: GroupChatVideoPlayerData) {
        videoData = data
    }

    fun setGroup(container: GroupChatComponentGroup) {
        group = container
    }

    override fun initComponent() {
        // Without an earlier bindParent this returns silently and starts no flow or button
        // binding.
        val group = group ?: return
        // The launcher is a function, invoked with a scheme provider built from the same group.
        player.createPlayerFlowLauncher(group).invoke(GroupChatSchemeProvider(group))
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
        player.view.throttleClick(action = GroupChatGotoMsgAction(this))
    }

    fun onRecycle() {
    }

    fun onReset() {
    }

    fun onPositionChanged(position: Int) {
    }

    /**
     * Throws if the template is not a GroupChatComponentGroup.
     */
    override fun bindParent(template: FlowComponentTemplate) {
        setGroup(template as GroupChatComponentGroup)
    }
}

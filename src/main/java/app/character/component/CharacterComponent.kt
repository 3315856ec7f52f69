/*
 * Wraps a lazily built video player as a background component that stores micro-motion video data.
 * The parent group arrives through bindParent, and initComponent needs it first: without a group
 * it does nothing. Once the group is bound, the player is linked into the group's character flow,
 * and a throttled tap on the player starts a chat through the group.
 */
package app.character.component

import app.binding.attachEntranceBtnFlow
import app.binding.characterFlow
import app.character.data.MicroMotionVideoPlayerData
import component.ComponentContext
import background.BackgroundComponent
import viewext.throttleClick
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.player.VideoPlayerComponent

class CharacterComponent(componentContext: ComponentContext) : BackgroundComponent {

    override fun backgroundId(): String = "common_character"

    private var data: MicroMotionVideoPlayerData? = null
    private var characterGroup: CharacterComponentGroup? = null

    /**
     * Creation waits until videoPlayerComponent is first read.
     */
    private val videoPlayerLazy = lazy { VideoPlayerComponent(componentContext) }
    private val videoPlayerComponent
        get() = videoPlayerLazy.value

    /**
     * Reading the getter here builds the player while this component is being constructed.
     */
    private val flowItemComponent: FlowItemComponent<*, *> = videoPlayerComponent

    override fun roleMainComponent(): AbsFlowComponent<*, *> = flowItemComponent

    override fun setData(data: Any?) {
        // The unchecked cast throws if data is null or of another type.
        setData(data as MicroMotionVideoPlayerData)
    }

    fun onAttach() {
    }

    fun setData(data: MicroMotionVideoPlayerData) {
        this.data = data
    }

    override fun getData(): MicroMotionVideoPlayerData? {
        return data
    }

    override fun onCreate() {
        // Taps do nothing until a group has been set.
        videoPlayerComponent.view.throttleClick {
            characterGroup?.startChat()
        }
    }

    fun setCharacterGroup(group: CharacterComponentGroup) {
        characterGroup = group
    }

    override fun initComponent() {
        // Returns early if neither bindParent nor setCharacterGroup has run yet.
        val group = characterGroup ?: return
        // Binds the video player to the group, then links the entrance button to the welcome popup
        videoPlayerComponent.characterFlow(group)(ChatTitleProvider(group))
        group.entranceBtnComponent.attachEntranceBtnFlow(group.welcomeMessagePopupComponent)
    }

    override fun bindParent(parent: FlowComponentTemplate) {
        // Throws if the parent is not a CharacterComponentGroup.
        setCharacterGroup(parent as CharacterComponentGroup)
    }

    fun onStateChanged(state: Int) {
    }

    fun onDetach() {
    }

    fun onRecycle() {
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

/*
 * Binds the entrance button to a character group: launch hands FlowLauncher the button, the
 * group's item state flow and a GuideStateLambda over this object, so item states can yield button
 * updates.
 */
package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent

/**
 * 引导动画按钮状态切换
 */
class GuideFlow(
    val entranceBtnComponent: EntranceBtnComponent,
    val characterComponent: CharacterComponentGroup
) : FlowComponent(entranceBtnComponent, characterComponent) {

    fun launch() {
        val action = GuideStateLambda(this)
        val flow = characterComponent.itemStateFlow()
        FlowLauncher.launch(entranceBtnComponent, flow).invoke(action)
    }
}

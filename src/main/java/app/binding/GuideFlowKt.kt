/*
 * Extension entry point that builds a GuideFlow from the receiver button and a character group and
 * launches it immediately.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent

/**
 * 引导动画按钮状态切换的顶级便捷方法
 */
fun EntranceBtnComponent.showGuide(characterComponent: CharacterComponentGroup) {
    val flow = GuideFlow(this, characterComponent)
    flow.launch()
}

/*
 * Builds the CharacterFlowLambda that links the receiver character group to the given entrance
 * button; it is visible only inside this module.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent

/**
 * 创建入口按钮状态转换动作的顶级便捷方法
 */
internal fun CharacterComponentGroup.createEntranceAction(
    entranceBtnComponent: EntranceBtnComponent
): CharacterFlowLambda {
    return CharacterFlowLambda(this, entranceBtnComponent)
}

/*
 * Extension entry point that creates a RoleBriefFlow for this component and the given character
 * group, then starts it.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent

/**
 * 启动人物卡片介绍数据流工作流
 */
fun RoleBriefComponent.startRoleBriefFlow(characterComponent: BaseCharacterComponentGroup) {
    val flow = RoleBriefFlow(this, characterComponent)
    flow.start()
}

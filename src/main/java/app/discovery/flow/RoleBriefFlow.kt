/*
 * Copies a character's intro into the role brief state. start() listens to the group's item state
 * flow. When an item has status 1, it writes initData.intro into a copy of the brief's current
 * state.
 */
package app.discovery.flow

import role.RoleBriefState
import app.flow.model.flowES
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent

/**
 * 人物卡片介绍意图联动类
 */
class RoleBriefFlow(private val roleBriefComponent: RoleBriefComponent,
                    private val characterComponent: BaseCharacterComponentGroup) : FlowComponent(roleBriefComponent, characterComponent) {

    fun start() {
        FlowLauncher.launch(roleBriefComponent, characterComponent.itemStateFlow()).invoke {
            // Any other status yields null rather than a new state.
            if (it.status != 1) {
                return@invoke null
            }
            flowES<RoleBriefState>(roleBriefComponent.stateSource().value) {
                // status is reset to -1 together with the new intro.
                copy(roleBrief = it.initData.intro, status = -1)
            }
        }
    }

}

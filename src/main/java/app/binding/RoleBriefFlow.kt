/*
 * Binds a role brief component to its character group's item state flow through FlowLauncher. The
 * lambda it passes builds a new RoleBriefState from the component's current state when the status
 * is 1, and returns null otherwise.
 */
package app.binding

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import role.RoleBriefState
import app.flow.model.flowES
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent

class RoleBriefFlow(
    private val roleBriefComponent: RoleBriefComponent,
    private val characterComponent: CharacterComponentGroup,
) : FlowComponent(roleBriefComponent, characterComponent) {

    fun startFlow() {
        FlowLauncher.launch(roleBriefComponent, characterComponent.itemStateFlow()).invoke {
            // Status 1 marks the start of the flow; other states leave the store untouched
            if (it.status == 1) {
                // The component's current state source value is the base that the copy below is
                // applied to.
                flowES<RoleBriefState>(roleBriefComponent.stateSource().value) {
                        // Positional copy: the intro text goes to RoleBriefState's first
                        // constructor parameter and -1 goes to its second.
                        copy(it.initData.intro, -1)
                    }
            } else {
                null
            }
        }
    }
}

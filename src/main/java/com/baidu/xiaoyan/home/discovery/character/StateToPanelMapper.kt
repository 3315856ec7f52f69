/*
 * Maps a welcome message state of type 4 to the guide component's holder, passed to FlowOps.flowES
 * with CopyStateMapper; other types give null.
 */
package com.baidu.xiaoyan.home.discovery.character

import componentflow.FlowOps
import componentflow.ItemHolder
import app.welcome.state.WelcomeMessageState
import componentaccess.ComponentStateAccess

class StateToPanelMapper(private val group: CharacterComponentGroup) : Function1<WelcomeMessageState, ItemHolder?> {
    override fun invoke(state: WelcomeMessageState): ItemHolder? {
        // Type 3 or 5, for example, returns null without touching the guide component.
        if (state.type != 4) {
            return null
        }
        // The cast throws ClassCastException if the state value is not an ItemHolder.
        val holder = ComponentStateAccess.stateOf(group.getGuideComponent()).value as ItemHolder
        return FlowOps.flowES(holder, CopyStateMapper)
    }
}

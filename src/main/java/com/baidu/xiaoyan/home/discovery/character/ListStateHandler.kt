/*
 * Turns a character list state into an updated bottom-guide flow state and animates the group's
 * overlay on the way; stage 0 and stage 1 pick the overlay target and the update flag.
 */
package com.baidu.xiaoyan.home.discovery.character

import androidx.constraintlayout.widget.ConstraintLayout
import config.DeviceConfig
import app.flow.model.FlowItemState
import model.flowES
import registry.ComponentRegistry
import app.character.ui.CharacterItemState

class ListStateHandler(stage: Int, group: BaseCharacterComponentGroup) : (CharacterItemState) -> FlowItemState? {
    val stage: Int = stage
    val group: BaseCharacterComponentGroup = group

    fun handleListState(listState: CharacterItemState): FlowItemState? {
        // Returns null when the device config is disabled or the status is not 1, so callers get
        // no update.
        if (!DeviceConfig.isEnabled()) {
            return null
        } else if (listState.status == 1) {
            if (stage == 0) {
                val layout: ConstraintLayout = group.overlayViewCl
                group.animateOverlay(layout, 200, 0.5.toFloat())
            }
            if (stage == 1) {
                val layout: ConstraintLayout = group.overlayViewCl
                group.animateOverlay(layout, 200, 0.0.toFloat())
            }
            // Stage 1 gives true, and stage 0 or any other value gives false; other stages skip
            // the animation but still update.
            val state2: Boolean = stage == 1
            val flowState = ComponentRegistry.from(group.getBottomGuide()).getValue() as FlowItemState
            return flowState.flowES {
                update(state2, listState.initData.value)
            }
        } else {
            return null
        }
    }

    override fun invoke(state: CharacterItemState): FlowItemState? = handleListState(state)
}

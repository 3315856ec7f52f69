/*
 * Links the scroll-up guide to the character group's item states. start subscribes through
 * FlowLauncher, and each list state is mapped to a new guide state or to null. Nothing follows the
 * list until start is called.
 */
package app.discovery.flow

import app.flow.model.flowES
import app.guide.state.ScrollUpGuideState
import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent

/**
 * The scroll-up guide follows the character list state.
 */
class CharacterScrollUpGuideFlow(
    private val scrollUpGuideComponent: ScrollUpGuideComponent,
    private val characterComponentGroup: BaseCharacterComponentGroup
) : FlowComponent(scrollUpGuideComponent, characterComponentGroup) {

    fun start() {
        // launch returns a function that takes the mapping lambda; the lambda's result goes back
        // to the launcher.
        FlowLauncher.launch(scrollUpGuideComponent, characterComponentGroup.itemStateFlow()).invoke { listState ->
            when (listState.status) {
                // Only list status 1 acts: the guide is hidden, bound to the initial character,
                // and its proactive-cancel flag reset. Other statuses return null and leave it
                // unchanged.
                1 -> {
                    // The copy starts from the guide's current state, so all fields other than
                    // these three keep their values.
                    flowES<ScrollUpGuideState>(scrollUpGuideComponent.stateSource().value) {
                        copy(
                            isShow = false,
                            characterId = listState.initData.characterId,
                            isProactivelyCancel = false
                        )
                    }
                }

                else -> null
            }
        }
    }
}

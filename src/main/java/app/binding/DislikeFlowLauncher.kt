/*
 * Extension entry point that starts the dislike animation flow with the receiver as the character
 * group.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent

internal fun CharacterComponentGroup.launchDislikeFlow(
    dislikeAnimComponent: DislikeAnimComponent
) {
    DislikeFlowComponent(this, dislikeAnimComponent).run()
}

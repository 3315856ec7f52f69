/*
 * Adds an AdoreComponent extension that builds and starts an AdoreFlowComponent for a character
 * group.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.adore.AdoreComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

fun AdoreComponent.startAdoreFlow(
    character: CharacterComponentGroup
) {
    AdoreFlowComponent(this, character).start()
}

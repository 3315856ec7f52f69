/*
 * Extension that wraps this image component and the given character group in a
 * FullScreenImageFlowComponent and starts it at once.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent

fun FullScreenImageComponent.attachFullScreenImageFlow(
    character: CharacterComponentGroup
) {
    FullScreenImageFlowComponent(
        imageComponent = this,
        characterComponentGroup = character
    )
        .start()
}

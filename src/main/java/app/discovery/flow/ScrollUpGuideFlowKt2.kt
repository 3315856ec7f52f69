/*
 * Adds an extension that builds a CharacterScrollUpGuideFlow for this guide and the given
 * character group, then starts it.
 */
package app.discovery.flow

import com.baidu.xiaoyan.home.discovery.character.BaseCharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideComponent

fun ScrollUpGuideComponent.launch(characterComponentGroup: BaseCharacterComponentGroup) {
    CharacterScrollUpGuideFlow(this, characterComponentGroup).start()
}

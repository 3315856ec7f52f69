/*
 * Starts a BgmFlow pairing this bgm component with the given character group.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

fun BgmComponent.launch(character: CharacterComponentGroup) {
    BgmFlow(this, character).execute()
}

/*
 * Wraps the character group and entrance button as a function that takes a block and starts their
 * linkage.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent

internal class CharacterFlowLambda(
    private val characterGroup: CharacterComponentGroup,
    private val entranceBtn: EntranceBtnComponent
) : (((Boolean, Boolean, String?) -> Unit) -> Unit) {

    override fun invoke(block: (Boolean, Boolean, String?) -> Unit) {
        // Each invoke builds a new CharacterFlowComponent and runs it again.
        CharacterFlowComponent(characterGroup, entranceBtn, block).run()
    }
}

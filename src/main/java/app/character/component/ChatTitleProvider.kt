package app.character.component

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

/**
 * Supplies the wordScheme of the group's model, or null when there is no model.
 */
class ChatTitleProvider(
    private val group: CharacterComponentGroup,
) : () -> String? {
    /**
     * The model is read on every call, so a model set on the group later is picked up.
     */
    override fun invoke(): String? {
        return group.model?.wordScheme
    }
}

/*
 * Fills a feed card from an item. Only when the template is a character card group and the item's
 * config is a carousel character does the media list go to the background component and the
 * profile, with its word scheme, to the group. Any other pairing returns without touching the
 * card.
 */
package app.character.binding

import app.character.data.DiscoveryCarouselCharacter
import binder.ItemBinder
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import model.BotMessage
import model.ConfigModel

/**
 * Binds a carousel character of the feed to its card: the media list is the card's background, the
 * profile (with the chat link it carries) the card's model.
 */
class VideoImageCharacterRenderer : ItemBinder {
    override fun bind(template: FlowComponentTemplate, model: ConfigModel, position: Int) {
        val group = template as? CharacterComponentGroup ?: return
        val character = (model as? BotMessage)?.config as? DiscoveryCarouselCharacter ?: return
        group.backgroundComponent.setData(character.carouselCharacterMediaList)
        group.setModel(character.profile, character.profile.wordScheme.orEmpty())
    }
}

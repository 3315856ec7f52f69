/*
 * Creates a character list item view on each call and forwards its taps and long presses to the
 * host fragment and its view model.
 */
package app.chat.home

import aj.ComponentTemplate
import com.baidu.xiaoyan.home.chat.adore.AdoreCharacterListItemView

class CharacterItemFactory(
    private val host: ChatFragment
) : () -> ComponentTemplate {
    override fun invoke(): ComponentTemplate {
        // Falls back to the fragment's context when no activity is attached.
        val view = AdoreCharacterListItemView(host.activity ?: host.context)
        view.setOnClickListener { _, character ->
            host.openChatFromAdore(character)
        }
        view.setOnLongClickListener { position, character, anchor ->
            host.getViewModel().onCharacterLongClick(character, anchor, position)
        }
        return view
    }
}

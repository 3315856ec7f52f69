/*
 * Builds a new ChatItemSectionView from the fragment's context on each call and returns it as a
 * ComponentTemplate.
 */
package app.chat.home

import aj.ComponentTemplate
import com.baidu.xiaoyan.home.chat.section.ChatItemSectionView

class ChatSectionViewFactory(
    private val fragment: CharacterListFragment
) : () -> ComponentTemplate {
    override fun invoke(): ComponentTemplate {
        return ChatItemSectionView(fragment.context)
    }
}

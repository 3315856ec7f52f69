/*
 * Builds the standard chat list item view from the fragment's context, read each time the factory
 * is invoked.
 */
package app.chat.home

import com.baidu.xiaoyan.home.chat.ChatItemView
import template.ComponentTemplate

class ItemViewFactory(private val fragment: CharacterListFragment) : () -> ComponentTemplate {

    override fun invoke(): ComponentTemplate {
        return ChatItemView(fragment.context)
    }

}

/*
 * Builds the empty-state list item view from the fragment's context, read each time the factory is
 * invoked.
 */
package app.chat.home

import com.baidu.xiaoyan.home.chat.ChatItemEmptyView
import template.ComponentTemplate

class EmptyItemViewFactory(private val fragment: CharacterListFragment) : () -> ComponentTemplate {

    override fun invoke(): ComponentTemplate {
        return ChatItemEmptyView(fragment.context)
    }
}

/*
 * Builds the office chat list item view from the fragment's context, read each time the factory is
 * invoked.
 */
package app.chat.home

import com.baidu.xiaoyan.home.chat.ChatItemOfficeView
import template.ComponentTemplate

class OfficeItemViewFactory(private val fragment: CharacterListFragment) : () -> ComponentTemplate {

    override fun invoke(): ComponentTemplate {
        return ChatItemOfficeView(fragment.context)
    }
}

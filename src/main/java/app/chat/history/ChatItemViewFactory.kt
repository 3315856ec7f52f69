/*
 * Builds a fresh office-style chat item view on each call, using the fragment's current context.
 */
package app.chat.history

import com.baidu.xiaoyan.home.chat.ChatItemOfficeView
import app.chat.ChatItemView2

class ChatItemViewFactory(
    private val fragment: CharacterListFragment
) : () -> ChatItemView2 {

    override fun invoke(): ChatItemView2 = ChatItemOfficeView(fragment.requireContext())

}

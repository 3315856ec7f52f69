package app.chat.history

import com.baidu.xiaoyan.home.chat.ChatItemEmptyView
import app.chat.ChatItemView2

class EmptyItemViewFactory(private val chatList: CharacterListFragment) : () -> ChatItemView2 {
    override fun invoke(): ChatItemView2 = ChatItemEmptyView(chatList.requireContext())
}

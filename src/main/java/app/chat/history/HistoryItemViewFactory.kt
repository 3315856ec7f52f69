package app.chat.history

import com.baidu.xiaoyan.home.chat.ChatItemView
import app.chat.ChatItemView2

class HistoryItemViewFactory(private val chatList: CharacterListFragment) : () -> ChatItemView2 {
    override fun invoke(): ChatItemView2 = ChatItemView(chatList.requireContext())
}

/*
 * Wraps SearchChatHistoryView construction in a function type, so callers can pass the shared
 * instance instead of writing a lambda.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.history.SearchChatHistoryView

class ChatHistoryViewFactory :
    (Context) -> SearchChatHistoryView {
    companion object {
        @JvmField
        val instance = ChatHistoryViewFactory()
    }

    override fun invoke(context: Context): SearchChatHistoryView {
        return SearchChatHistoryView(context)
    }
}

/*
 * Wraps SearchChatHistoryView construction in a (Context) -> view function; each invocation
 * returns a new view for that Context.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.history.SearchChatHistoryView

class ChatHistoryViewCreator : (Context)-> SearchChatHistoryView {
    override fun invoke(context: Context): SearchChatHistoryView {
        return SearchChatHistoryView(context)
    }

    companion object {
        val instance = ChatHistoryViewCreator()
    }
}

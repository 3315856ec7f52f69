/*
 * Builds a new SearchChatHistoryAggregationView from a Context on each invocation.
 */
package app.search

import android.content.Context

import com.baidu.newapp.search.template.history.SearchChatHistoryAggregationView

class ChatHistoryAggregationViewCreator : (Context) -> SearchChatHistoryAggregationView {
    override fun invoke(context: Context): SearchChatHistoryAggregationView {
        return SearchChatHistoryAggregationView(context)
    }

    companion object {
        /**
         * Shared creator built once with the companion; it has no fields.
         */
        val instance = ChatHistoryAggregationViewCreator()
    }
}

/*
 * Factory usable anywhere a (Context) -> view function is expected, creating one
 * SearchChatHistoryAggregationView per call.
 */
package search.card

import android.content.Context
import com.baidu.newapp.search.template.history.SearchChatHistoryAggregationView

class ChatHistoryAggregationViewFactory :
    (Context) -> SearchChatHistoryAggregationView {
    companion object {
        @JvmField
        val instance = ChatHistoryAggregationViewFactory()
    }

    /**
     * Nothing is cached, so each call constructs and returns a separate view.
     */
    override fun invoke(context: Context): SearchChatHistoryAggregationView {
        return SearchChatHistoryAggregationView(context)
    }
}

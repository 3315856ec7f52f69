/*
 * Builds an intent for SearchChatHistoryAggregationActivity that carries the four strings as
 * extras, and starts it through ActivityUtils.startActivitySafely.
 */
package search.history

import android.content.Context
import android.content.Intent
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.search.container.SearchChatHistoryAggregationActivity

object ChatHistoryLauncher {

    @JvmStatic
    fun openChatHistory(context: Context, title: String, query: String, botId: String, typeId: String) {
        Intent(context, SearchChatHistoryAggregationActivity::class.java).apply {
            // The extra keys match the JSON parameter names the dispatcher reads, so the values
            // keep the same names end to end.
            putExtra("title", title)
            putExtra("query", query)
            putExtra("botId", botId)
            putExtra("typeId", typeId)
            ActivityUtils.startActivitySafely(context, this)
        }
    }
}

/*
 * Immutable search state whose defaults are reset page statuses and empty query, bot and type ids.
 */
package app.aggregation

import app.category.AggregationState
import app.tabs.SearchAction
import app.tabs.SearchReset

data class AggregationResultState(
    val pageStatus: SearchAction = SearchReset,
    val lastPageStatus: SearchAction = SearchReset,
    val query: String = "",
    val botId: String = "",
    val typeId: String = ""
) : AggregationState

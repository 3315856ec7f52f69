/*
 * Two aggregation states: hidden, or shown with title, query, botId and typeId.
 */
package search.history

import app.category.AggregationState

sealed class ShowBase : AggregationState {
    object Hide : ShowBase()

    data class Show(val title: String, val query: String, val botId: String, val typeId: String) : ShowBase()
}

/*
 * A closed set of Action2 events, where Reset may carry a LoadResult and RestoreToList carries a
 * refresh flag.
 */
package app.discovery3

import action.Action2
import app.net.api.LoadResult

sealed class BaseEvent : Action2 {
    object Idle : BaseEvent()
    object Unchanged : BaseEvent()
    data class Reset(var resetData: LoadResult? = null) : BaseEvent()
    data class RestoreToList(var isRefresh: Boolean) : BaseEvent()
}

package discovery

import app.net.api.LoadResult

/**
 * The intents of the discovery list.
 */
sealed class BusinessParamsBuilder {
    /** A page finished loading. */
    object FollowButtonDataBuilder : BusinessParamsBuilder()

    /** Another tab of the feed was chosen. */
    data class ResponseItem(val tabId: String?) : BusinessParamsBuilder()

    /** Items changed in place. */
    object UnitSignal : BusinessParamsBuilder()

    /** A page was handed in from outside; [reload] shows it from the first page. */
    data class ResponseContent(val reload: Boolean, val data: LoadResult) : BusinessParamsBuilder()

    /** The list is asked to refresh. */
    object BusinessParams : BusinessParamsBuilder()
}

/*
 * Runs side effects for the dislike animation state and always returns null. When the animation is
 * shown, it selects the next item and reports a dislike stat. Otherwise it tracks the group chat
 * id.
 */
package app.groupchat.flow

import analytics.AnalyticsTracker
import app.discover.ubc.DiscoverUbcReporter
import app.flow.model.FlowItemState
import stats.StatsReporter
import dislike.DislikeAnimState
import dislike.DislikeSelector

class DislikeResultLambda(
    private val owner: DislikeAnimFlowComponent
) : (DislikeAnimState) -> FlowItemState? {
    override fun invoke(state: DislikeAnimState): FlowItemState? {
        if (state.isShow) {
            // The id is null when roleModel is null, and it is passed on as is.
            DislikeSelector.selectNext(owner.characterComponentGroup.roleModel?.groupChatId)
            StatsReporter.report(
                page = "discover", type = "dislike",
                ext = DiscoverUbcReporter.buildExtJson()
            )
        } else {
            AnalyticsTracker.track(
                owner.characterComponentGroup.roleModel?.groupChatId,
                "group_chat"
            )
        }
        return null
    }

}

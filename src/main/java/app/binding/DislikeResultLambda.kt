/*
 * Reacts to dislike animation states: a shown animation moves to the next character and reports a
 * dislike stat, otherwise the current character is tracked.
 */
package app.binding

import analytics.AnalyticsTracker
import dislike.DislikeAnimState
import dislike.DislikeSelector
import app.flow.model.FlowItemState
import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

internal class DislikeResultLambda(
    private val owner: DislikeFlowComponent
) : (DislikeAnimState) -> FlowItemState? {

    override fun invoke(animState: DislikeAnimState): FlowItemState? {
        // 响应“不喜欢动画结果”，切换下一位角色并上报；
        if (animState.isShow) {
            // characterId is read from the model at call time and is null when the group has no
            // model.
            DislikeSelector.selectNext(owner.characterComponentGroup.model?.characterId)
            StatsReporter.report(
                page = "discover",
                type = "dislike",
                ext = DiscoverUbcReporter.buildExtJson()
            )
        }else {
            AnalyticsTracker.track(
                id = owner.characterComponentGroup.model?.characterId,
                type = "character"
            )
        }
        return null
    }
}

/*
 * Decides from each character item state's status which scroll-guide transform to apply to the
 * entrance button's current state, or returns null for no update.
 */
package app.binding

import app.entrance.state2.EntranceBtnState
import app.flow.model.flowES
import appcontext.AppContextHolder
import com.baidu.android.util.connect.NetWorkUtils
import app.flow.model.FlowItemState
import app.state2.CharacterItemState
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnView
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideView

class GuideStateLambda(private val owner: GuideFlow) : (CharacterItemState) -> FlowItemState? {
    override fun invoke(state: CharacterItemState): FlowItemState? {
        return resolveGuide(state)
    }

    fun resolveGuide(characterState: CharacterItemState): FlowItemState? {
        // Status 1 maps to step one, 6 to step two, and 2 or 5 to step three; any other status
        // yields null.
        return when (characterState.status) {
            1 -> {
                flowES<EntranceBtnState>(owner.entranceBtnComponent.stateSource().value, ScrollGuideStepOneLambda)
            }
            2, 5 -> {
                // 仅在上滑引导已结束时更新
                if (!ScrollUpGuideView.hasShown() ||
                    ScrollUpGuideView.guideStatus != "scroll_show_guide_end" ||
                    EntranceBtnView.isShowing() ||
                    !NetWorkUtils.isConnected(AppContextHolder.getAppContext())
                ) {
                    // Also skipped while the entrance button view is already showing or the device
                    // has no network; this return exits resolveGuide, not just the branch.
                    return null
                }
                flowES<EntranceBtnState>(owner.entranceBtnComponent.stateSource().value, ScrollGuideStepThreeLambda)
            }
            6 -> {
                flowES<EntranceBtnState>(owner.entranceBtnComponent.stateSource().value, ScrollGuideStepTwoLambda)
            }
            else -> null
        }
    }
}

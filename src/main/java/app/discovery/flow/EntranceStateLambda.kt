/*
 * Maps each character item state to an entrance button update by choosing a copy transform from
 * the status, and returns null when the status calls for no change.
 */
package app.discovery.flow

import app.character.ui.CharacterItemState
import app.flow.model.FlowItemState
import app.entrance.state.EntranceBtnState
import app.flow.model.flowES
import appcontext.AppContextHolder
import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnView
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideView

class EntranceStateLambda(private val flow: EntranceBtnFlow) : (CharacterItemState) -> FlowItemState? {
    override fun invoke(state: CharacterItemState): FlowItemState? {
        return when (state.status) {
            // Status 1 sets status to 1 and entranceType to 0 on a copy of the current entrance
            // state.
            1 -> {
                flowES<EntranceBtnState>(flow.entranceComponent.stateSource().value, FlowEsOneLambda.INSTANCE)
            }

            // 上滑引导已展示结束、入口未在扫描且连接正常时才更新扫描状态
            2, 5 -> {
                // All four checks must pass, so status 5 arriving while the button is already
                // scanning yields null.
                if (ScrollUpGuideView.hasShown() && ScrollUpGuideView.guideStatus == "scroll_show_guide_end" && !EntranceBtnView.isScanning() && NetWorkUtils.isConnected(AppContextHolder.getAppContext())) {
                    flowES<EntranceBtnState>(flow.entranceComponent.stateSource().value, FlowEsFiveLambda.INSTANCE)
                } else {
                    null
                }
            }

            // Status 6 also sets status to 1 but, unlike status 1, keeps the current entranceType.
            6 -> {
                flowES<EntranceBtnState>(flow.entranceComponent.stateSource().value, FlowEsSixLambda.INSTANCE)
            }
            else -> null
        }
    }
}

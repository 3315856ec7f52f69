/*
 * Maps group chat item states onto the entrance button's state. Each handled status returns a
 * flowES result that pairs the button's current state with one of three stateless copy transforms,
 * and each transform changes only the fields it names. Statuses 3, 4 and any other value return
 * null.
 */
package app.groupchat.flow

import app.chat.state.GroupChatItemState
import app.entrance.state2.EntranceBtnState as EntranceButtonState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import com.baidu.xiaoyan.home.discovery.item.entrancebtn.EntranceBtnView

class EntranceStateLambda(
    private val owner: EntranceBtnFlowComponent
) : (GroupChatItemState) -> FlowItemState? {
    override fun invoke(state: GroupChatItemState): FlowItemState? {
        return when (state.status) {
            // Status 1 starts from the button's current state and sets status 1 and entranceType 0.
            1 -> flowES(
                owner.entranceBtnComponent.stateSource().value,
                StartGroupChatLambda
            )
            // Statuses 2 and 5 start the scanning light only while its guide has not been shown.
            // Otherwise they return null.
            2,
            5 ->
                if (!EntranceBtnView.isGuideShown())
                // isGuideShown is read on every call, so the same status can yield a result on one
                // emission and null on a later one.
                flowES(
                    owner.entranceBtnComponent.stateSource().value,
                    EntranceDefaultStateLambda
                )
                    else null
            // Status 6 sets status 1 but keeps the entrance type, unlike status 1.
            6 -> flowES(
                owner.entranceBtnComponent.stateSource().value,
                EntranceEmptyTextLambda
            )
            else -> null
        }
    }

    /**
     * For example, status 0 with entranceType 2 becomes status 1 with entranceType 0, and
     * scanningStatus and all other fields are kept.
     */
    private object StartGroupChatLambda : (EntranceButtonState) -> EntranceButtonState {
        override fun invoke(state: EntranceButtonState): EntranceButtonState {
            return state.copy(
                status = 1,
                entranceType = 0
            )
        }
    }

    /**
     * For example, entranceType 2 stays 2 while status becomes 1.
     */
    private object EntranceEmptyTextLambda : (EntranceButtonState) -> EntranceButtonState {
        override fun invoke(state: EntranceButtonState): EntranceButtonState {
            return state.copy(
                status = 1
            )
        }
    }

    /**
     * Sets only scanningStatus, so status and entranceType stay as they were.
     */
    private object EntranceDefaultStateLambda : (EntranceButtonState) -> EntranceButtonState {
        override fun invoke(state: EntranceButtonState): EntranceButtonState {
            return state.copy(
                scanningStatus = 5
            )
        }
    }
}

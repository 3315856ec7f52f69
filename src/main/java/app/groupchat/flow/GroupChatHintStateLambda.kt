/*
 * Maps a group chat item state to a role brief state taken from the owner's roleBriefComponent.
 * Only status 1 produces a result. In that case a bold white prefix is followed by the item's last
 * message, and this text is set as roleBrief, with status -1, on a copy of the brief's current
 * state. Any other status yields null.
 */
package app.groupchat.flow

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.chat.state.GroupChatItemState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import role.RoleBriefState

class GroupChatHintStateLambda(val owner: RoleBriefFlow) : ((GroupChatItemState)->
FlowItemState?) {

    override fun invoke(it: GroupChatItemState): FlowItemState? {
       return when (it.status) {
            1 -> {
                // brief
                val roleIntroPrefix = "看看我们在聊什么："
                val roleIntroPrefixSpan =
                    SpannableString(roleIntroPrefix).apply {
                        // Both spans cover only the prefix, from 0 to its length. They are
                        // exclusive at both ends, so the message appended after the prefix does
                        // not take on the colour or the bold style.
                        setSpan(
                            ForegroundColorSpan(Color.WHITE),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                val roleIntroSb = SpannableStringBuilder().apply {
                    append(roleIntroPrefixSpan)
                    append(it.initData.lastMessage)
                }
                flowES<RoleBriefState>(owner.roleBriefComponent.stateSource().value) {
                    copy(
                        roleBrief = roleIntroSb,
                        status = -1
                    )
                }
            }
            else -> {
                null
            }
        }
    }
}

/*
 * Immutable component state pairing a status code with a group profile.
 */
package app.chat.state

import app.groupchat.GroupChatProfile
import component.ComponentState

data class GroupChatItemState(
    val status: Int = 0,
    val initData: GroupChatProfile = GroupChatProfile()
) : ComponentState

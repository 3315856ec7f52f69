/*
 * Intent carrying a group profile; toString labels it Init, not InitState.
 */
package app.chat.state

import app.groupchat.GroupChatProfile

data class InitState(val initData: GroupChatProfile) : ChatStateBase() {
    override fun toString(): String = "Init(initData=$initData)"
}

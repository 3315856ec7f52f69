/*
 * Abstract, so each caller supplies the callback itself; groupInfo stays null until the dispatcher
 * fills it, so it is read only after dispatch.
 */
package app.scheme2

import app.chatgroup.GroupInfo
import com.baidu.searchbox.unitedscheme.CallbackHandler

/**
 * The answer channel of a group chat link whose caller opens the group itself: the group link
 * dispatcher hands it the link's group ([groupInfo]) instead of opening the group chat.
 */
abstract class GroupLandingCallbackHandler : CallbackHandler {
    var groupInfo: GroupInfo? = null
}

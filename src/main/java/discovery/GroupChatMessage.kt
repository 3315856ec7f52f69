package discovery

/**
 * Posted on the host's event bus when the login popup shows ([isVisible] true) or hides over the
 * discover tab; the selected card holds its playback meanwhile.
 */
class GroupChatMessage(val isVisible: Boolean)

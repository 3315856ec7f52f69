package grouplistener

import listener.MessageListener

/** A group chat's message listener: forwards to the page's own ([origin]) what it does not override. */
open class GroupMessageListenerDelegate(origin: MessageListener) : MessageListener by origin

/*
 * Remembers which group-chat member spoke last, until reset.
 */
package grouplistener

/**
 * The group chat's handler of the chat's messages: which member spoke last ([lastCharacterId]);
 * [reset] forgets it when the conversation starts over.
 */
class GroupMessageHandler {
    var lastCharacterId: String? = null

    fun reset() {
        lastCharacterId = null
    }
}

/*
 * Keeps the ids in one shared instance, in insertion order and without duplicates; clear empties
 * them.
 */
package session

/** The ids of the chat sessions opened on the current chat page, dropped when the page closes. */
class ChatSessionManager private constructor() {
    private val sessions = LinkedHashSet<String>()

    fun clear() = sessions.clear()

    companion object {
        private val INSTANCE = ChatSessionManager()

        @JvmStatic
        fun get(): ChatSessionManager = INSTANCE
    }
}

package chatrequest

import org.json.JSONArray

/** Asks for the state of the chat with [characterId] ([botId] of the chat, [appId] of the app). */
data class ChatStateRequest(val characterId: String, val botId: String, val appId: Int)

/** Deletes the messages [messageIds] (the page's message ids) of the chat with [characterId]. */
data class DeleteMessagesRequest(val characterId: String, val messageIds: JSONArray)

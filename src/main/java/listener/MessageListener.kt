/*
 * Both methods default to doing nothing, so an implementer overrides only what it needs.
 */
package listener

/**
 * Told of the chat's messages about what the page shows: a new model as JSON text
 * ([onMessageText]) and the member who speaks ([onCharacterId]).
 */
interface MessageListener {
    fun onMessageText(msg: String) {}

    fun onCharacterId(characterId: String) {}
}

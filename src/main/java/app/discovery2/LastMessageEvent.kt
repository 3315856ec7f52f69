/*
 * Event payloads that carry a possibly null character id.
 */
package app.discovery2

data class CharacterUpdateEvent(val characterId : String? , val updated : Boolean)

class LastMessageEvent(val characterId : String? , val lastMessage : String)

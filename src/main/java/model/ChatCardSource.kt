/*
 * All three methods have empty defaults, so a card overrides only what applies to it.
 */
package model

/**
 * The model of a feed card: what it asks to have fetched ahead, and, for a character, how it
 * follows changes to that character (added to the user's list, a new intimacy level).
 */
interface ChatCardSource {
    fun getPrefetchList(): List<String> = emptyList()

    fun setAddButton(key: String, isAdd: Boolean) {}

    fun setIntimacyLevel(key: String, intimacyLevel: String?) {}
}

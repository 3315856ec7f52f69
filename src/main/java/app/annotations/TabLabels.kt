/*
 * Returns each search tab title by reading the matching SearchTabs field when called.
 */
package app.annotations

class TabLabels {
    fun getAllTabTitle(): String = SearchTabs.ALL_TITLE
    fun getCharacterTabTitle(): String = SearchTabs.CHARACTER_TITLE
    fun getChatHistoryTabTitle(): String = SearchTabs.CHAT_HISTORY_TITLE
    fun getDiscoverTabTitle(): String = SearchTabs.DISCOVER_TITLE
}

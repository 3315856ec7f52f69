/*
 * Holds the search result tab titles and a TabLabels instance that returns them.
 */
package app.annotations

import app.context.AppContextHolder

object SearchTabs {
    val labels = TabLabels()
    /**
     * Resolved once, on first access to this object, so the app context must already be available.
     */
    val ALL_TITLE = AppContextHolder.getAppContext().resources.getString(R.string.search_result_tab_all)
    val CHARACTER_TITLE = AppContextHolder.getAppContext().resources.getString(R.string.search_result_tab_character)
    val DISCOVER_TITLE = AppContextHolder.getAppContext().resources.getString(R.string.search_result_tab_discover)
    val CHAT_HISTORY_TITLE = AppContextHolder.getAppContext().resources.getString(R.string.search_result_tab_chat_history)
}

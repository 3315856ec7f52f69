/*
 * A closed set of list commands, so a when over ListAction can cover every case without an else.
 * Each case carries only the data it needs.
 */
package listaction

import app.net.api.ConfigRequest
import model.BotMessage
import model.ConfigModel

/**
 * What a list page is asked to do: load its first page, refresh it, show given rows, or change one row.
 */
sealed class ListAction {
    /** Loads the first page and replaces the rows with it. */
    class Load(val request: ConfigRequest) : ListAction()

    /** Loads the first page again and merges it with the rows through the page's update merger. */
    class Refresh(val request: ConfigRequest) : ListAction()

    /** Shows the given rows, e.g. from a cache. */
    class SetData(val items: List<ConfigModel>, val hasMore: Boolean) : ListAction()

    /**
     * Carries the message and the target position in the list.
     */
    class Move(val item: BotMessage, val index: Int) : ListAction()

    /**
     * Names the row by its message alone.
     */
    class Remove(val item: BotMessage) : ListAction()

    /** Rebinds a row whose model changed. */
    class Update(val item: BotMessage) : ListAction()
}

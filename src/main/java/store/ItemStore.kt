/*
 * A base class for a list's data. A subclass loads pages through load. setItems replaces the
 * visible items and publishes an immutable snapshot to observers. payload remembers the last page,
 * and reset clears only that, not the items.
 */
package store

import android.content.Context
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.Loader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.BotMessage
import model.DataCreatorBase

/**
 * The items of a list and the loader of its pages: [load] asks for a page, [items] holds what the
 * list shows and [itemsFlow] tells of each change.
 */
abstract class ItemStore : Loader {
    /**
     * A mutable list that callers may change directly; such changes are not published until
     * setItems is called.
     */
    val items: MutableList<BotMessage> = ArrayList()

    private val itemsState = MutableStateFlow<List<BotMessage>>(emptyList())

    val itemsFlow: StateFlow<List<BotMessage>> get() = itemsState

    /** The last page loaded. */
    var payload: DataCreatorBase? = null

    /**
     * Each store supplies its own page loading.
     */
    abstract override suspend fun load(context: Context, request: ConfigRequest): LoadResult

    /**
     * Clears and refills items, then publishes a copy made with toList, so later changes to either
     * list do not change the published value. Because StateFlow skips values equal to the current
     * one, setting the same contents again does not notify collectors.
     */
    fun setItems(list: List<BotMessage>) {
        items.clear()
        items.addAll(list)
        itemsState.value = list.toList()
    }

    /**
     * Leaves items and the flow as they are.
     */
    open fun reset() {
        payload = null
    }
}

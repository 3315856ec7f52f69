/*
 * Every method returns a copy and leaves the receiver as it was; only guideHandled can change in
 * place. update stores its own copy of items, so later edits to the caller's list do not reach the
 * state, and it keeps curPos, scrollState and refreshStatus.
 */
package app.flow

import component.ComponentState
import model.BotMessage

/**
 * The state of a flow list's content: its items ([datas]), the selected page ([curPos]) and the
 * list's scroll state. [status] 0 before the first items, 1 idle, 2 loading more, 3 reset.
 */
data class ContentState(
    val datas: List<BotMessage> = emptyList(),
    val curPos: Int = 0,
    val status: Int = 0,
    val hasMore: Boolean = true,
    val scrollState: Int = 0,
    val refreshStatus: Int = 0,
    val offset: Int = 0,
    /** The page of the feed the items reach to. */
    val page: Int = 1,
    /** Set once the scroll-up guide has been dealt with for this list. */
    var guideHandled: Boolean = false,
) : ComponentState {
    /**
     * ContentDelegate compares curPos with each card's adapter position, so withCurPos(2) selects
     * the third card.
     */
    fun withCurPos(position: Int): ContentState = copy(curPos = position)

    /**
     * The content with the list's items: [section] becomes the status (1 idle), [index] the
     * offset of the item that changed in place, [loadFromLastPage] the list's section it came from.
     */
    fun update(
        section: Int,
        items: List<BotMessage>,
        page: Int,
        index: Int,
        hasMore: Boolean,
        loadFromLastPage: Int,
    ): ContentState = copy(status = section, datas = items.toList(), page = page, offset = index, hasMore = hasMore)

    /**
     * A shallow copy: datas is the same list object as before.
     */
    fun copyState(): ContentState = copy()
}

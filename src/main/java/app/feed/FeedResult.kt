/*
 * A result is valid only when code is 0 and either the feed-default flag is on or the page has a
 * lastId.
 */
package app.feed

import app.config.flags.FeedTypeKt
import app.net.api.LoadResult

fun isResultValid(result: LoadResult): Boolean {
    if (result.code == 0) {
        if (FeedTypeKt.isFeedDefault()) {
            return true
        }
        val page = result.state as FeedPage?
        if (page != null && page.hasLastId()) {
            return true
        }
    }
    return false
}

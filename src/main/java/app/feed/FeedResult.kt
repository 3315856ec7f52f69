package app.feed

import app.config.flags.isFeedDefault
import zi.FeedBoxResponse

/**
 * Only code 0 can pass. When the default flag is off, the page also needs a non-empty lastId.
 */
fun isResultValid(result: FeedBoxResponse): Boolean {
    val type = result.code
    val data = result.data
    if (type == 0) {
        if (isFeedDefault()) {
            return true
        }
        val page = data as FeedPage?
        if (page != null && page.hasLastId()) {
            return true
        }
    }
    return false
}

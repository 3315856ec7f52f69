/*
 * A result counts as ready when code is 0 and its state is a PageResult with a non-empty lastId.
 */
package app.discovery

import app.net.api.LoadResult

fun LoadResult.isReady(): Boolean {
    if (code == 0) {
        val value = state as PageResult?
        if (value != null && value.hasLastId()) {
            return true
        }
    }
    return false
}

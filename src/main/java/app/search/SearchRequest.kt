/*
 * Holds a search's content type, tab name and query, and writes them with a caller-supplied id
 * into JSON.
 */
package app.search

import org.json.JSONObject

class SearchRequest(
    val contentType: String,
    val tabName: String,
    val query: String
) {

    /**
     * If any put throws, the caller gets an empty JSONObject instead of an exception.
     */
    fun toJson(id: String): JSONObject = try {
        JSONObject().apply {
            put("content_type", contentType)
            put("tab_name", tabName)
            put("id", id)
            put("query_content", query)
        }
    } catch (e: Throwable) {
        JSONObject()
    }
}

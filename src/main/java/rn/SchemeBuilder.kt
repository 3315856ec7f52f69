/*
 * Parses the link once, on construction, and edits a map copy of its query.
 */
package rn

import android.net.Uri

/**
 * Reads and rewrites the query parameters of a scheme link; build() gives the link back with the
 * changed parameters (others keep their order).
 */
class SchemeBuilder(scheme: String) {

    private val uri: Uri = Uri.parse(scheme)
    /**
     * A LinkedHashMap keeps the link's own order. Putting an existing key keeps its place, and a
     * new key goes last.
     */
    private val params = LinkedHashMap<String, String>().apply {
        for (name in uri.queryParameterNames) {
            // A parameter without a value is kept as an empty string. A repeated name keeps only
            // its first value, which is the one getQueryParameter returns.
            put(name, uri.getQueryParameter(name) ?: "")
        }
    }

    fun get(key: String): String? = params[key]

    fun put(key: String, value: String) {
        params[key] = value
    }

    fun build(): String {
        // The old query is cleared before every parameter is appended again, so build can be
        // called repeatedly with the same result.
        val builder = uri.buildUpon().clearQuery()
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }
}

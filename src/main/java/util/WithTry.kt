/*
 * Example: JSONObject().withTry { put("a", 1); put("b", Double.NaN) } keeps "a", drops "b" and
 * returns the object; other exceptions still propagate.
 */
package util

import org.json.JSONException

/**
 * Runs [block] on this value, ignoring a JSONException it throws, and returns the value.
 */
inline fun <T> T.withTry(block: T.() -> Unit): T {
    try {
        block()
    } catch (e: JSONException) {
        // a field that cannot be written is left out
    }
    return this
}

/*
 * A fun interface, so a lambda taking the result JSONObject can implement it.
 */
package painter

import org.json.JSONObject

/** The page's answer to a beauty picture asked of it ("newbrowse/painterResult"). */
fun interface PainterCallback {
    fun onPainted(result: JSONObject)
}

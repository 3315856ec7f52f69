/*
 * A single-method interface, so a Kotlin lambda can serve as the callback; the answer arrives as a
 * JSON string.
 */
package jsbridge

/**
 * A page's call waiting for its answer (a picked or uploaded picture, ...), kept in
 * app.support.CallbackRegistry under the page's tag: [onResult] gets the answer's JSON.
 */
fun interface JsCallback {
    fun onResult(result: String)
}

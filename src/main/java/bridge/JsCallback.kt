package bridge

/** A web page's callback: the page registers it under a tag and gets each answer as JSON text. */
fun interface JsCallback {
    fun onResult(result: String)
}

package app.support

object CallbackRegistry {
    private val callbacks = mutableMapOf<String, Any?>()

    /**
     * Returns the live map itself, so callers' edits change the registry.
     */
    fun getCallbacks(): MutableMap<String, Any?> {
        return callbacks
    }

    fun removeCallback(selectCallbackTag: String) {
        callbacks.remove(selectCallbackTag)
    }
}

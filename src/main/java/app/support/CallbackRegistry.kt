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

    // The detail page's names: the registry's map and the removal of a tag's callback.
    val listeners: MutableMap<String, Any?>
        get() = callbacks

    fun remove(tag: String) = removeCallback(tag)
}

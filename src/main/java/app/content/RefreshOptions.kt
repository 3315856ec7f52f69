package app.content

/**
 * Unlike the object holders, many instances can exist. They compare by the flag, so
 * RefreshOptions() == RefreshOptions(true).
 */
data class RefreshOptions(val refresh: Boolean = true) : BaseHolder() {
    // Keeps the "List" label in the string form.
    override fun toString(): String = "List(refresh=$refresh)"
}

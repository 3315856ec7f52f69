package fps

/**
 * Where a frame-rate measure is taken: the page it belongs to ([from]), the list within it
 * ([page]) and any extra detail.
 */
data class StatParams(
    val from: String,
    val page: String,
    val extra: String? = null
)

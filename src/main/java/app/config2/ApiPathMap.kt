package app.config2

/**
 * Таблица имён путей API; для неизвестного пути возвращается "other".
 */
object ApiPathMap {
    private val pathNames = mapOf(
        "/api/us/feed/chat/list" to "find"
    )

    /**
     * Lookup is exact, so any unlisted path yields "other".
     */
    fun nameForPath(path: String): String = pathNames[path] ?: "other"
}

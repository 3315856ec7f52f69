package app.discovery

/**
 * The discovery list's parameters: the feed tab, the page shown ([center]) and whether it is
 * selected and visible.
 */
data class ItemPosition(
    var tabId: String? = null,
    val section: Int = 0,
    val center: Int = 0,
    val selected: Boolean = false,
    val visible: Boolean = true,
    val index: Int = 0,
)

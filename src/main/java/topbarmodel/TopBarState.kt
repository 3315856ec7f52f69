package topbarmodel

/**
 * The detail page's top bar: whether it shows, its [title] and title colour, the left button ("back"
 * or "close"), whether it paints its background and in which [colors].
 */
data class TopBarState(
    val show: Boolean = true,
    val title: String = "",
    val titleColor: Int = 0xFF1F1F1F.toInt(),
    val navIcon: String = "back",
    val showBackground: Boolean = false,
    val colors: TopBarColors = TopBarColors(0xFFFFFFFF.toInt(), 0xFF1B1B1B.toInt()),
)

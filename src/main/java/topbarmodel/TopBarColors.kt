package topbarmodel

/** The top bar's background colour in the light and in the night skin. */
data class TopBarColors(val lightColor: Int, val nightColor: Int)

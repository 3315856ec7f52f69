package navigation.state

/** The top bar's title and its colour. */
data class TitleState(val text: String = "", val textColor: Int = 0xFF1F1F1F.toInt())

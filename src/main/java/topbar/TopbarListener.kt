package topbar

/**
 * Told of the taps on the chat page's title bar.
 */
interface TopbarListener {
    fun onInfoClick()

    fun onShareClick(menuLocation: IntArray, dropAtEnd: Boolean)

    fun onBackClick()

    fun onMenuClick(menuLocation: IntArray, dropAtEnd: Boolean)

    fun onSubtitlesClick()

    fun onSoundClick()
}

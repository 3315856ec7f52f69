/*
 * Gets every tap on the chat title bar. The share and menu taps include the menu's screen position
 * and which side it drops toward.
 */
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

    /** The group chat top bar's name for [onInfoClick] (its "more" button opens the group's info). */
    fun onMoreClick() = onInfoClick()
}

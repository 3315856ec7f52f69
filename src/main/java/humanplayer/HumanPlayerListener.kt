/*
 * Callbacks from the figure's player about its view and the frames it delivers.
 */
package humanplayer

import frame.BitmapFrame

/** What the figure's player tells of its view. */
interface HumanPlayerListener {
    /** False when there was nothing to show (no figure resources bound). */
    fun onShowResult(success: Boolean)

    /** Whether the figure's view was added (false: its licence was refused). */
    fun onViewAttached(attached: Boolean)

    fun onBitmapFrame(frame: BitmapFrame)
}

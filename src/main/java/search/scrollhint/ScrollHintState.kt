/*
 * Keeps a process-wide flag in memory only, so every new process starts with false.
 */
package search.scrollhint

/**
 * Whether the bottom "swipe up" hint has been shown since it was last put away.
 */
object ScrollHintState {
    private var shown = false

    @JvmStatic
    fun isShown(): Boolean = shown

    @JvmStatic
    fun setShown(shown: Boolean) {
        this.shown = shown
    }
}

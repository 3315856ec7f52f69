/*
 * A single field holds the pending position, with -1 for none; the discovery list sets it on a
 * jump and clears it when a card is selected.
 */
package chatconfig

/**
 * The position the discovery list jumped to by itself (e.g. to the next card after a chat), until
 * the card there is selected.
 */
object ChatConfig {
    /**
     * Any negative value counts as none: reportPosition(-5) leaves isEnabled false.
     */
    private var reportedPos = -1

    /** The list jumps to [position]. */
    @JvmStatic
    fun reportPosition(position: Int) {
        reportedPos = position
    }

    /** Whether a jump is pending. */
    @JvmStatic
    fun isEnabled(): Boolean = reportedPos >= 0

    @JvmStatic
    fun currentPos(): Int = reportedPos

    /** A card was selected: a pending jump is over. */
    @JvmStatic
    fun onCharacterSelected() {
        reportedPos = -1
    }

    /** While a jump is pending the cards show at once instead of fading in. */
    @JvmStatic
    fun isFadeDisabled(): Boolean = isEnabled()
}

package timing

/** Times of the app's moves, in ms since the epoch. */
object AppTimestamps {
    /** When the app last came to the front; 0 before it ever did. */
    @JvmField
    @Volatile
    var lastForegroundTime = 0L
}

/*
 * Splits seconds into hours, minutes and seconds by integer division: 3725 gives 1:02:05, 125
 * gives 02:05 and 0 gives 00:00.
 */
package app.layout

/** Writes a play position in seconds as "mm:ss" ("h:mm:ss" from an hour on); "" for a negative one. */
class TimeFormatter private constructor() {
    fun format(seconds: Int): String {
        if (seconds < 0) return ""
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
    }

    companion object {
        @JvmField
        val formatter = TimeFormatter()
    }
}

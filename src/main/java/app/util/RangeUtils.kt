/*
 * Lower clamps callable from Java: a value below minimum becomes minimum, so (3, 5) gives 5, and
 * anything else is returned as is.
 */
package app.util

object RangeUtils {
    @JvmStatic
    fun coerceAtLeast(value: Long, minimum: Long): Long = if (value < minimum) minimum else value

    /**
     * A NaN value is returned unchanged, because the comparison is false.
     */
    @JvmStatic
    fun coerceAtLeast(value: Float, minimum: Float): Float = if (value < minimum) minimum else value
}

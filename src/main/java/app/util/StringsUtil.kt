/*
 * Trims surrounding whitespace before parsing, so " 1.5 " gives 1.5f.
 */
package app.util

object StringsUtil {
    /** The number the text holds, or null when it holds none. */
    @JvmStatic
    fun toFloatOrNull(text: String?): Float? = text?.trim()?.toFloatOrNull()
}

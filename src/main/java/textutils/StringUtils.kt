/*
 * A blank check that Java can call as a static method and that accepts null.
 */
package textutils

object StringUtils {
    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()
}

package util

/** Reads the numbers a page's parameters carry as text. */
object ParamCodec {
    /** [value] as a number, or [default] when it is empty or not a number. */
    @JvmStatic
    fun toInt(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default
}

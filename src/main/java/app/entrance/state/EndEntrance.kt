/*
 * End-entrance variant with two flags and value equality: instances with the same isWordChat and
 * isAuto compare equal and produce the same hash.
 */
package app.entrance.state

internal class EndEntrance(
    val isWordChat: Boolean = false,
    val isAuto: Boolean = false
) : EndEntranceBase() {

    override fun toString(): String {
        return "EndEntrance(isWordChat=$isWordChat, isAuto=$isAuto)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndEntrance) return false

        if (isWordChat != other.isWordChat) return false
        if (isAuto != other.isAuto) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash packs the two flags as bits: wordChat only gives 31, auto only gives 1, and
        // both give 32.
        var result = if (isWordChat) 1 else 0
        result = 31 * result + if (isAuto) 1 else 0
        return result
    }
}

/*
 * Null-safe checks that a result or a status has state 1 and nonempty text.
 */
package state

import input.InputModeBridge
import status.StatusData

/**
 * A null receiver gives false, and the state is compared with the string "1", not a number.
 */
fun InputModeBridge?.isValidResult(): Boolean {
    return this != null && state == "1" && text.isNotEmpty()
}

fun StatusData?.isValidStatus(): Boolean {
    return this != null && state == 1 && text.isNotEmpty()
}

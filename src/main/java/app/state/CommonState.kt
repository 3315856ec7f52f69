/*
 * Immutable status holder; withStatus returns a copy with only status changed.
 */
package app.state

data class CommonState(val status: Int = FIRST_SETUP) {
    fun withStatus(status: Int): CommonState = copy(status = status)
}


const val FIRST_SETUP = 0x0

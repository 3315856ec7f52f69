/*
 * One shared instance, made when the companion loads, answers every switch query with a fixed
 * value and keeps no state.
 */
package app.layout

/**
 * The players' switches.
 */
class PlayerSwitch private constructor() {
    /**
     * Whether a video on a mobile network waits for the user instead of playing; the app offers no
     * such setting, so videos play on every network.
     */
    fun is3GPlayDefaultStop(): Boolean = false

    companion object {
        @JvmStatic
        val instance: PlayerSwitch = PlayerSwitch()
    }
}

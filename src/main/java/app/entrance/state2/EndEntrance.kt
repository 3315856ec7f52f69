/*
 * Carries an end intent with two independent flags, both false unless the caller sets them.
 */
package app.entrance.state2

data class EndEntrance(
    val isWordChat: Boolean = false,
    val isAuto: Boolean = false,
) :
    BaseState()

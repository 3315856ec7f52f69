/*
 * Carries the new teen-mode state. ban defaults to false when it is left out.
 */
package app.event

data class TeenageModeUpdateEvent(val modeOn: Boolean, val ban: Boolean = false)

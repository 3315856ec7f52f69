/*
 * A singleton top bar state with no fields, used as the default.
 */
package app.topbar

object DefaultTopbarState : TopbarState()

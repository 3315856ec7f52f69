/*
 * Singleton ItemState case named Cancelled; it carries no data.
 */
package app.character3

object Cancelled : ItemState()

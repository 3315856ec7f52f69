/*
 * Singleton ItemState case named Idle, carrying no data.
 */
package app.character3

object Idle : ItemState()

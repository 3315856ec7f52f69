/*
 * Singleton ItemState case named Empty; as an object it has one shared instance.
 */
package app.character3

object Empty : ItemState()

/*
 * Singleton ItemState case named Failed; it holds no error details.
 */
package app.character3

object Failed : ItemState()

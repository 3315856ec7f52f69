package app.character3

/**
 * Singleton ItemState case named Ready, carrying no data.
 */
object Ready: ItemState()

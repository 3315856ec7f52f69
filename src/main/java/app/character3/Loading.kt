package app.character3

/**
 * Singleton ItemState case named Loading, carrying no data.
 */
object Loading : ItemState()

/*
 * A home tab implements both calls; neither takes arguments nor returns a result.
 */
package refresh

/**
 * A home tab page that the home container can ask to reload its content.
 */
interface RefreshableFragment {
    fun refresh()

    fun clearViewCache()
}

package app.market.link

/**
 * Device and web page state that the app's pages share: whether the embedded browser has been
 * released.
 */
object DeviceScoreHelper {

    @Volatile
    var isBrowserReleased = false
        private set

    @JvmStatic
    fun setBrowserReleased(released: Boolean) {
        isBrowserReleased = released
    }
}

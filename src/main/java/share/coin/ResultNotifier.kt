/*
 * Holds shared, process-wide slots: the token is mutable and starts null.
 */
package share.coin

/**
 * Where a share's outcome goes: the coin task's processor (a share that went through earns the
 * share coin) and the coin task's token, which the page that offers the task hands in.
 */
object ResultNotifier {
    @JvmStatic
    var coinToken: String? = null

    /**
     * A single processor instance is made when the object loads.
     */
    @JvmStatic
    val toaster = CoinShareProcessor()
}

/*
 * Each call builds a fresh DuplexAsrCallback bound to the same owning service.
 */
package app.duplex

internal class CallbackFactory(
    private val owner: DuplexAsrService
) : () -> DuplexAsrCallback {
    override fun invoke(): DuplexAsrCallback = DuplexAsrCallback(owner)
}

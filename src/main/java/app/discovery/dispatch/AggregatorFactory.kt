/*
 * Provides a factory object that, when invoked, returns a new MediaPrefetcher on each call.
 */
package app.discovery.dispatch

object AggregatorFactory : Function0<MediaPrefetcher> {
    override fun invoke() = MediaPrefetcher()
}

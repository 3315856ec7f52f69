/*
 * Yields the service speech config type, or 0 when absent.
 */
package app.duplex

class RateLookupLambda(private val service: PanelTtsService) : () -> Int {
    override fun invoke(): Int = service.config?.speechConfig?.type ?: 0
}

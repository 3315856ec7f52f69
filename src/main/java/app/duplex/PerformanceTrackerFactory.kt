/*
 * A stateless singleton, usable wherever a () -> DuplexPerformanceTracker supplier is expected.
 */
package app.duplex

import app.chat2.DuplexPerformanceTracker

internal object PerformanceTrackerFactory : () -> DuplexPerformanceTracker {
    /**
     * Each call returns a new tracker, so no tracker is shared between callers.
     */
    override fun invoke(): DuplexPerformanceTracker = DuplexPerformanceTracker()
}

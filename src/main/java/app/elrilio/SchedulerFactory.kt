/*
 * Creates a scheduled thread pool with one core thread per available processor, but never fewer
 * than four.
 */
package app.elrilio

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object SchedulerFactory:() -> ScheduledExecutorService {
    override fun invoke(): ScheduledExecutorService {
        @Suppress("MagicNumber")
        val poolSize = Runtime.getRuntime().availableProcessors().let {
            // For example, 2 processors give 4 threads and 8 give 8.
            if (it < 4) {
                4
            } else {
                it
            }
        }
        return Executors.newScheduledThreadPool(poolSize)
    }
}

/*
 * Supplies a new single-thread executor on every invocation, wherever a () -> ExecutorService
 * factory is expected.
 */
package app.duplex

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorFactory: () -> ExecutorService {

    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}

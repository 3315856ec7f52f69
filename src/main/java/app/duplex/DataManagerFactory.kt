/*
 * Each call builds a new DuplexDataManager and reads owner.manager at that moment, not when the
 * factory was made.
 */
package app.duplex

import app.chat2.DuplexDataManager

internal class DataManagerFactory(
    private val owner: DuplexAsrService
) : () -> DuplexDataManager {
    override fun invoke(): DuplexDataManager = DuplexDataManager().also {
        // The new manager takes the current manager's listener, so listeners carry over when the
        // state is rebuilt.
        it.listener = owner.manager.listener
    }
}

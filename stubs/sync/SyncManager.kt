/*
 * Stand-in for the host's data-sync service (sync.SyncManager): refresh() asks it to sync the signed-in
 * user's data; there is no sync service here, so it only counts the requests.
 */
package sync

object SyncManager {
    @Volatile
    var refreshCount = 0
        private set

    @JvmStatic
    fun refresh() {
        refreshCount++
    }
}

/*
 * Four callbacks: a check result with its version as a PlayerListener or null, a message text, a
 * status code and a progress number.
 */
package player

/**
 * Told by the app's update manager: a check's result (no information when there is no update), its
 * messages, the download's state (1 downloading, 2 paused, 3 finished, 4 failed, 5 ended) and progress.
 */
interface PlayerConfig2 {
    fun onCheckResult(checkType: Int, info: PlayerListener?)

    fun onMessage(message: String)

    fun onStatus(status: Int)

    fun onProgress(progress: Int)
}

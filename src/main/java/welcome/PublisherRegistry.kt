/*
 * Registering runs the task at once, on the caller's thread, and keeps nothing afterwards.
 */
package welcome

/**
 * Runs the tasks a publisher page registers when it is created.
 */
object PublisherRegistry {
    fun register(task: Runnable) {
        task.run()
    }
}

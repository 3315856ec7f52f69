/*
 * When run, passes findPagFile(path) to callback as a success, with null for the Int and String
 * arguments.
 */
package app.intimacy2

class ResultCallbackTask(
    private val callback: ((String?, Boolean, Int?, String?) -> Unit)?,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        callback?.invoke(
            IntimacyDownloadService.findPagFile(path),
            true,
            null, null
        )
    }
}

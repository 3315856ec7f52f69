package app.intimacy2

class ResultCallbackTask(
    private val callback: ((String?, Boolean, String?, String?) -> Unit)?,
    private val path: String
) : () -> Unit {
    /**
     * Reports success with the file found for path; a null callback makes this a no-op.
     */
    override fun invoke() {
        callback?.invoke(
            IntimacyDownloadService.instance.findPagFile(path),
            true,
            null, null
        )
    }
}

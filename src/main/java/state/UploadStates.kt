/*
 * initial always returns the same NotUploaded singleton, typed as Any.
 */
package state

/** The chat picture upload's state before anything is uploaded (upload.UploadResultChecker reads the rest). */
object UploadStates {
    /** Nothing uploaded. */
    object NotUploaded

    @JvmStatic
    fun initial(): Any = NotUploaded
}

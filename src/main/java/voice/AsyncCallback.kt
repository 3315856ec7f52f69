/*
 * Single-method callback through which a finished asynchronous step reports a boolean status.
 */
package voice

/** Told when an asynchronous step of the voice session is done. */
interface AsyncCallback {
    fun onStateChanged(status: Boolean)
}

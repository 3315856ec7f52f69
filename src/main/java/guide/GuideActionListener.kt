/*
 * Callbacks for the upload guide's confirm and cancel buttons.
 */
package guide

/** The upload guide's two buttons (the page that shows the guide implements it). */
interface GuideActionListener {
    fun onConfirm()

    fun onCancel()
}

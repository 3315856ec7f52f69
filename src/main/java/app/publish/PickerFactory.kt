/*
 * Every create call returns the same router, built lazily on the first call, so the pictures it
 * keeps last across calls.
 */
package app.publish

import app.talk.AgentUploadPicker

/**
 * The web pages' picture upload picker (app.talk.PickerProvider): one ImageGuideRouter for the app, as
 * it keeps the page's example pictures between its calls.
 */
object PickerFactory {
    private val router by lazy { ImageGuideRouter() }

    @JvmStatic
    fun create(): AgentUploadPicker = router
}

/*
 * Holds one overlay, created when the object is first loaded, and returns that same instance on
 * every getOverlay call.
 */
package app.debug

import app.overlay2.OverlayApi

/**
 * The app's default overlay: the debug overlay ([DebugInfoHelper]), which shows the build's
 * environment above a screen in a debug build and opens the debug screen.
 */
object DefaultOverlayFactory {
    private val overlay: OverlayApi = DebugInfoHelper()

    @JvmStatic
    fun getOverlay(): OverlayApi = overlay
}

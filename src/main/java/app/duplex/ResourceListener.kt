/*
 * A callback contract for figure downloads; result may be null, visName never is.
 */
package app.duplex

import app.duplex.state.DownloadResult

/** Hears a figure download's outcome: whether its files are there, where, and the figure's name. */
interface ResourceListener {
    fun onResult(success: Boolean, result: DownloadResult?, visName: String)
}

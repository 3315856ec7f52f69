package app.duplex

import app.duplex.state.DownloadState2

/** Hears a figure download's outcome: whether its files are there, where, and the figure's name. */
interface ResourceListener {
    fun onResult(success: Boolean, downloadState2: DownloadState2?, visName: String)
}

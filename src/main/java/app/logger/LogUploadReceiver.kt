/*
 * Stores each fetched upload text in one shared slot, replacing the text stored before it.
 */
package app.logger

/**
 * Receives the log lines gathered for an upload. The feedback server they go to is not part of this
 * app; the last package is kept.
 */
class LogUploadReceiver {
    fun onMessagesFetched(uk: String, uid: String, text: String) {
        lastUpload = text
    }

    /**
     * The slot is volatile and shared by all receivers, so a text set on one thread is read on any
     * other.
     */
    companion object {
        /** The last package gathered, whichever receiver took it. */
        @Volatile
        var lastUpload: String? = null
            private set
    }
}

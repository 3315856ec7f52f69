package app.duplex.state

/** A figure download's outcome: its error [code] (null: none) and the directory it landed in. */
class DownloadResult(val code: Int?, val path: String?)

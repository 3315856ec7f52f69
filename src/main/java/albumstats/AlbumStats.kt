package albumstats

import stats.StatsReporter

/**
 * The statistics of the album's crop page (the editor's modes 3 and 5): its showing, its confirm and
 * whether the last identify failed (sent with the confirm).
 */
object AlbumStats {
    private const val FROM = "album_crop"

    @Volatile
    private var failed = false

    @JvmStatic
    fun setFlag(identifyFailed: Boolean) {
        failed = identifyFailed
    }

    @JvmStatic
    fun trackInit() = StatsReporter.report(from = FROM, type = "show", value = "page")

    @JvmStatic
    fun trackConfirm() =
        StatsReporter.report(from = FROM, type = "click", value = "confirm", ext = "{\"identify_failed\":${if (failed) 1 else 0}}")
}

/*
 * Every method sends one StatsReporter event with FROM for the crop page or PICKER for the picker,
 * a type (show, click, count or time) and a value. The crop page's confirm also carries the
 * failure flag last given to setFlag; it starts false and keeps its value until setFlag is called
 * again.
 */
package albumstats

import stats.StatsReporter

/**
 * The album's statistics: the H5 picture picker's ("album_picker": its publish camera, its close, the
 * multi-upload mode, the upload guide and its album button, the portrait check's refusal), the
 * full-height panel's counts and load time, and those of the album's crop page (the editor's modes 3 and 5): its showing, its confirm and
 * whether the last identify failed (sent with the confirm).
 */
object AlbumStats {
    private const val FROM = "album_crop"

    /**
     * Volatile, so a flag set on one thread is seen by trackConfirm on another.
     */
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

    private const val PICKER = "album_picker"

    @JvmStatic
    fun reportPublish() = StatsReporter.report(from = PICKER, type = "click", value = "camera")

    @JvmStatic
    fun reportComplete() = StatsReporter.report(from = PICKER, type = "click", value = "complete")

    @JvmStatic
    fun markMultipleUpload() = StatsReporter.report(from = PICKER, type = "show", value = "multiple_upload")

    @JvmStatic
    fun report() = StatsReporter.report(from = PICKER, type = "show", value = "portrait_refused")

    @JvmStatic
    fun onGuideShown() = StatsReporter.report(from = PICKER, type = "show", value = "guide")

    @JvmStatic
    fun onOpenAlbum() = StatsReporter.report(from = PICKER, type = "click", value = "guide_album")

    /** A count of the panel's (its pictures, its folders). */
    @JvmStatic
    fun recordCount(tag: String, count: Long) =
        StatsReporter.report(from = PICKER, type = "count", value = tag, ext = "{\"count\":$count}")

    /** The panel's pictures were read at [timeMillis]. */
    @JvmStatic
    fun recordTime(timeMillis: Long) =
        StatsReporter.report(from = PICKER, type = "time", value = "album_load", ext = "{\"time\":$timeMillis}")
}

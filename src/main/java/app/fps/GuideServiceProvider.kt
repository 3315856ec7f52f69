/*
 * One shared provider builds a frame-rate reporter and a scroll tracker for each GuideOptions. The
 * reporter keeps at most one Measure. observe starts it and returns it as a handle, and
 * setTracking(true) ends it with a report. submit with that handle, release or a newer observe
 * drop it without one. A Measure counts frames through Choreographer callbacks and reposts itself
 * every frame until it is cancelled.
 */
package app.fps

import android.os.SystemClock
import android.view.Choreographer
import app.config2.ServiceFactory
import app.guide2.FpsReporter
import app.guide2.GuideOptions
import app.guide2.ScrollTracker
import fps.FpsResultModel
import fps.StatParams

/**
 * Makes the frame-rate reporters and scroll trackers of the app's lists.
 */
class GuideServiceProvider private constructor() : ServiceFactory {

    override fun createSettings(options: GuideOptions): FpsReporter = FrameRateReporter(options)

    override fun createSession(options: GuideOptions, params: StatParams): ScrollTracker =
        scroll.ScrollTracker(options, params)

    companion object {
        private val instance = GuideServiceProvider()

        @JvmStatic
        fun getInstance(): GuideServiceProvider = instance
    }
}

/**
 * Measures the frame rate of one scroll: [observe] starts counting the frames the main thread
 * draws, and when tracking resumes (the list is idle again) the measure ends and goes to the
 * observer as an [FpsResultModel]: frames per second and how many frames dropped 0, 1-2, 3-6 or 7
 * and more frames after the one before.
 */
private class FrameRateReporter(private val options: GuideOptions) : FpsReporter {
    /**
     * Every path that replaces or drops this measure cancels it first, so only one keeps counting.
     */
    private var measure: Measure? = null

    /**
     * Disabling does nothing; the running measure keeps counting until tracking is enabled again.
     */
    override fun setTracking(enabled: Boolean) {
        if (enabled) {
            measure?.finish()
            measure = null
        }
    }

    /**
     * The check is by identity, so a stale handle from an earlier observe leaves the current
     * measure running.
     */
    override fun submit(payload: Any?) {
        if (payload === measure) {
            measure?.cancel()
            measure = null
        }
    }

    override fun observe(params: StatParams, callback: ((FpsResultModel?) -> Unit)?): Any? {
        measure?.cancel()
        if (!options.enabled) {
            measure = null
            return null
        }
        return Measure(callback).also {
            measure = it
            it.start()
        }
    }

    override fun release() {
        measure?.cancel()
        measure = null
    }

    private class Measure(private val callback: ((FpsResultModel?) -> Unit)?) : Choreographer.FrameCallback {
        private var startMs = 0L
        private var lastFrameNs = 0L
        private var frames = 0
        private val drops = IntArray(4)
        private var running = false

        /**
         * Choreographer.getInstance() belongs to the calling thread's Looper, so start must run on
         * a Looper thread, and doFrame then runs there.
         */
        fun start() {
            startMs = SystemClock.uptimeMillis()
            running = true
            Choreographer.getInstance().postFrameCallback(this)
        }

        override fun doFrame(frameTimeNanos: Long) {
            if (!running) return
            // The first frame only sets lastFrameNs, yet it still counts in frames.
            if (lastFrameNs != 0L) {
                // This uses integer division. A 50 ms gap gives 50,000,000 / 16,666,667 = 2, minus
                // 1, which is one dropped frame and goes to bucket 1. Any gap under two frame
                // times gives 0.
                val dropped = ((frameTimeNanos - lastFrameNs) / FRAME_NS - 1).toInt().coerceAtLeast(0)
                drops[when {
                    dropped == 0 -> 0
                    dropped <= 2 -> 1
                    dropped <= 6 -> 2
                    else -> 3
                }]++
            }
            lastFrameNs = frameTimeNanos
            frames++
            Choreographer.getInstance().postFrameCallback(this)
        }

        fun finish() {
            if (!running) return
            cancel()
            // Elapsed time is at least 1 ms, so the division below never divides by zero.
            val elapsedMs = (SystemClock.uptimeMillis() - startMs).coerceAtLeast(1)
            // For example, 45 frames in 900 ms give 45000 / 900 = 50 fps, while 130 frames in 2000
            // ms give 65, which is capped to 60.
            val fps = (frames * 1000L / elapsedMs).toInt().coerceAtMost(MAX_FPS)
            callback?.invoke(FpsResultModel(fps, drops[0], drops[1], drops[2], drops[3]))
        }

        fun cancel() {
            running = false
            Choreographer.getInstance().removeFrameCallback(this)
        }
    }

    companion object {
        private const val MAX_FPS = 60
        private const val FRAME_NS = 16_666_667L
    }
}

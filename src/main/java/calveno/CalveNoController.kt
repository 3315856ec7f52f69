/*
 * Adapts a CalveNoPlayer rendering engine to the AsrPlayer voice-session interface: it gates setup
 * behind a license check, sets up the player and a texture view, and forwards synthesized audio
 * chunks to the player. showIn stores the parent and posts initAndShow, which runs the license
 * flow in initLicense2 and hands the outcome to a ViewAttacher. playState cycles IDLE/FINISH to
 * START to PLAYING to FINISH, so start and finish reach the player once per utterance and audio
 * only flows between them. activate must precede feeding chunks, or they are dropped.
 */
package calveno

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import app.tts.PlayTask
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.digital_human.render.vis.core.data.HumanState
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.vis.core.auth.CalveNoAuth
import com.baidu.vis.core.bean.ModelBean
import com.baidu.vis.core.client.CalveNoPlayer
import humanview.HumanRenderView
import humanview.RenderViewHolder
import asr.AsrPlayer
import humanplayer.HumanPlayerListener

class CalveNoController(
    private val licenseKey: String,
    private val licenseFile: String,
) : AsrPlayer, CalveNoPlayer.Callback {

    /**
     * Only startSynthesis, dispatchVoiceData, finishSynthesis and interrupt change this; it
     * decides which player calls are sent.
     */
    private var playState = HumanState.STATE_IDLE
    private var modelBuilder: ModelBean.Builder? = null
    internal var player: CalveNoPlayer? = null
    private var licenseReady = false
    private var authInProgress = false
    /**
     * Holds only the latest requester; a second request during a pending check replaces the first,
     * so the first is never answered.
     */
    private var authCallback: ((Boolean) -> Unit)? = null
    /**
     * Caches the first CalveNoAuth.init result; once false, every later license request fails at
     * once.
     */
    private var authResult: Boolean? = null
    internal var listener: HumanPlayerListener? = null
    private val lazyMainHandler by lazy { Handler(Looper.getMainLooper()) }

    internal var textureView: TextureView? = null
    internal var surface: Surface? = null
    private var parentView: ViewGroup? = null
    private var renderCallback: ((Bitmap?) -> Unit)? = null
    private var application: Application? = null
    /**
     * Set only when bindView receives a HumanRenderView; without it showIn reports failure instead
     * of showing.
     */
    private var pendingView: HumanRenderView? = null

    override fun setListener(listener: HumanPlayerListener?) {
        this.listener = listener
    }

    override fun bindView(rootView: FrameLayout, renderViewHolder: RenderViewHolder?) {
        if (renderViewHolder is HumanRenderView) {
            pendingView = renderViewHolder
        }
    }

    /**
     * createView clears any earlier view first; the post defers the license and attach work until
     * the parent runs its message queue.
     */
    override fun showIn(application: Application, parentView: FrameLayout) {
        this.application = application
        createView(parentView, BitmapCallback(this))
        pendingView?.let {
            parentView.post { initAndShow(application, parentView, it) }
        } ?: run {
            listener?.onShowResult(false)
        }
    }

    override fun activate() {
        resumePlayer()
        startSynthesis()
    }

    override fun pausePlayback() {
        player?.pausePlay()
    }

    override fun resumePlayback() {
        player?.continuePlay()
    }

    fun resumePlayer() {
        player?.onResume()
    }

    override fun pause() {
        player?.onPause()
    }

    /**
     * finishSynthesis must run while the state is still START or PLAYING, otherwise setting IDLE
     * first would skip the finish call to the player.
     */
    override fun interrupt() {
        finishSynthesis()
        playState = HumanState.STATE_IDLE
        player?.interrupt()
    }

    override fun onVoiceData(playTask: PlayTask, data: ByteArray) {
        dispatchVoiceData(data)
    }

    /**
     * A switch to listening cuts off any ongoing playback.
     */
    override fun onStatusChanged(oldStatus: DigitalHumanStatus, newStatus: DigitalHumanStatus) {
        if (newStatus == DigitalHumanStatus.LISTENING) {
            interrupt()
        }
    }

    override fun stop() {
        interrupt()
    }

    override fun endSynthesis() {
        finishSynthesis()
    }

    /**
     * Closes an open utterance before dropping view references, the bound view and the listener.
     */
    override fun release() {
        finishSynthesis()
        releaseView()
        pendingView = null
        listener = null
    }

    // The voice session's names for the members above.
    override fun init(application: Application, rootView: FrameLayout) = showIn(application, rootView)

    override fun setCallback(callback: AsrPlayer.CallBack?) = setListener(callback)

    override fun feedChunk(task: PlayTask, data: ByteArray) = onVoiceData(task, data)

    override fun reset() = interrupt()

    override fun resume() = resumePlayer()

    /**
     * Example: from FINISH the state becomes START and onSynthesizeStart is sent; repeated
     * activate calls while START or PLAYING send nothing.
     */
    private fun startSynthesis() {
        if (playState == HumanState.STATE_IDLE || playState == HumanState.STATE_FINISH) {
            playState = HumanState.STATE_START
            Log.d(TAG, "start")
            player?.onSynthesizeStart("")
        }
    }

    private fun finishSynthesis() {
        if (playState == HumanState.STATE_START || playState == HumanState.STATE_PLAYING) {
            playState = HumanState.STATE_FINISH
            Log.d(TAG, "finish")
            player?.onSynthesizeFinish("")
        }
    }

    /**
     * Render start is signalled to the view callback with a null bitmap.
     */
    override fun onCalveNoStartRender() {
        Log.d(TAG, "onCalveNoStartRender")
        renderCallback?.let {
            it(null)
        }
    }

    override fun onCalveNoData(data: ByteArray?) {
        Log.d(TAG, "onCalveNoData ${data?.size}")
    }

    override fun onCalveNoStart() {
        Log.d(TAG, "onCalveNoStart")
    }

    override fun onCalveNoFinish() {
        Log.d(TAG, "onCalveNoFinish")
    }


    private fun createView(parentView: FrameLayout, callback: (Bitmap?) -> Unit) {
        releaseView()
        renderCallback = callback
        Log.d(TAG, "create view")
        this.parentView = parentView
    }


    /**
     * Example: after activate the state is START; a first 960-byte chunk moves it to PLAYING and
     * is forwarded, while chunks in IDLE or FINISH are ignored and empty arrays never change
     * state.
     */
    private fun dispatchVoiceData(data: ByteArray) {
        if (data.size == 0) return
        if (playState == HumanState.STATE_START) {
            playState = HumanState.STATE_PLAYING
        }
        if (playState == HumanState.STATE_PLAYING) {
            Log.d(TAG, "get voice data " + data.size)
            player?.onSynthesizeDataArrived("", data, 0, 0)
        }
    }

    private fun releaseView() {
        Log.d(TAG, "release view")
        parentView = null
        (textureView?.parent as? ViewGroup)?.let {
            it.removeView(textureView)
        }
        textureView = null
        renderCallback = null
    }

    internal fun initPlayer(context: Context, path: String, visualizeName: String) {
        // Builds the player only once; later calls with another path or name are ignored while a
        // player exists.
        if (player == null) {
            modelBuilder = ModelBean.Builder()
                .setPath(path)
                .setVisualizeName(visualizeName)
                .setCloseAudio(true)
                .setPredictBatch(1)
                .setSampleRate(ModelBean.Builder.SampleRate.SAMPLE_RATE_24KHZ)

            player = CalveNoPlayer(context)
            player?.addCallback(this)
            player?.setBuilder(modelBuilder)
        }
    }

    internal fun createTextureView(context: Context, path: String, visualizeName: String) {
        // A non-opaque view lets the rendering show over what lies beneath; the SurfaceListener
        // receives the model path and name.
        textureView = TextureView(context)
        textureView?.isOpaque = false
        textureView?.surfaceTextureListener =
            SurfaceListener(this, context, path, visualizeName)
    }


    private fun initAndShow(application: Application, parentView: FrameLayout, renderView: HumanRenderView) {
        initLicense2(application, ViewAttacher(this, parentView, renderView))
    }

    /**
     * Checks run in order: cached init failure, already licensed, join a pending check, then start
     * one; a thrown error clears the pending flag and reports false.
     */
    private fun initLicense2(context: Context, onSuccess: ((Boolean) -> Unit)?) {
        if (authResult == null) {
            authResult = CalveNoAuth.init(context)
        }
        if (authResult == false) {
            onSuccess?.invoke(false)
            return
        }

        if (licenseReady) {
            onSuccess?.invoke(true)
            return
        }

        authCallback = onSuccess
        if (authInProgress) return
        authInProgress = true
        try {
            // Every result code from the license library goes through onAuthError.
            CalveNoAuth().initLicense(context, licenseKey, licenseFile, true) { code, _ ->
                onAuthError(code, this)
            }
        } catch (e: Throwable) {
            authInProgress = false
            onSuccess?.invoke(false)
        }
    }

    companion object {
        private const val TAG = "VirtualTalk"

        // A result code of 0 means the license was accepted.
        private fun onAuthResult(code: Int, controller: CalveNoController) {
            if (code == 0) {
                controller.licenseReady = true
            }
            // Failures are reported too, with false, to whichever callback was stored last.
            controller.authCallback?.invoke(code == 0)
        }

        private fun onAuthError(code: Int, controller: CalveNoController) {
            // The pending flag is cleared on the calling thread, but the result is delivered on
            // the UI thread, so authCallback always runs there.
            controller.authInProgress = false
            UiThreadUtils.runOnUiThread { onAuthResult(code, controller) }
        }

    }
}

/*
 * Small one-step callbacks that the presenter hands to views, animators, dialogs and the calling
 * overlay; each keeps only the presenter and its own arguments. The calling callbacks share the
 * autoStart split. Only with autoStart is CallingVisibleEvent posted and the least-duration hide
 * held back until the first frame, while a delay hides the overlay on its own.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.duplex.log.LogFacade
import app.keys.ActionCallback
import app.overlay.AudioPathCallback
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import imagevm.ImageInputViewModel
import landingapi.CallingVisibleEvent

/*
 * The small callbacks the chat presenter (AbsChatLandingPresenterImpl) hands to its views and
 * controllers.
 */

private const val TAG = "BaseChatLandingPresenterImp"

/** Entering picture mode on the keyboard input: the input takes the picture after a short delay. */
internal class ImageHintRunnable(private val presenter: AbsChatLandingPresenterImpl) : Runnable {
    override fun run() {
        presenter.getInputController().setImageMode(true)
    }
}

/** The digital-human content is laid in: its first frame is on screen. */
internal class PelraLixAddedCallback(private val presenter: AbsChatLandingPresenterImpl) : () -> Unit {
    override fun invoke() {
        presenter.onFirstFrame()
    }
}

/** The calling overlay appeared or went: in the calling entry (autoStart) the page hears of it. */
internal class CallingStateListener(
    private val autoStart: Boolean,
    private val presenter: AbsChatLandingPresenterImpl
) : (Boolean) -> Unit {
    override fun invoke(showing: Boolean) {
        LogFacade.getLogger().d(TAG, "calling showing=$showing autoStart=$autoStart")
        // Only the overlay's appearance is posted; a hide, or any change without autoStart, is
        // just logged.
        if (showing && autoStart) {
            BdEventBus.getDefault().post(CallingVisibleEvent(true))
        }
    }
}

/**
 * The calling overlay has been shown for its least time: the text entry (no autoStart) goes to the
 * chat at once, the calling entry once the figure's first frame is there.
 */
internal class CallingSuccessCallback(
    private val presenter: AbsChatLandingPresenterImpl,
    private val autoStart: Boolean
) : () -> Unit {
    override fun invoke() {
        // For example, with autoStart and no first frame yet, nothing happens here and the overlay
        // stays up. Without autoStart, firstFrameRendered is not read at all.
        if (!autoStart || presenter.firstFrameRendered) {
            presenter.hideCalling("onLeastDuration", autoStart)
        }
    }
}

/** The calling overlay has been shown for its longest time without the figure answering. */
internal object CallingFailCallback : () -> Unit {
    override fun invoke() {
        LogFacade.getLogger().d(TAG, "calling reached its longest time")
    }
}

/** Hanging up the calling overlay of a chat opened from the discover list closes the chat. */
internal object DiscoverCloseAction : () -> Unit {
    override fun invoke() {
        // Finishes whichever activity is on top at that moment, or nothing if there is none.
        BdBoxActivityManager.getTopActivity()?.finish()
    }
}

/**
 * The calling overlay is on screen; with a [delay] (the text entry) the chat is shown after it.
 */
internal class CallingShownCallback(
    private val presenter: AbsChatLandingPresenterImpl,
    private val delay: Long?
) : () -> Unit {
    override fun invoke() {
        // A null delay (not the text entry) leaves the overlay to the other callbacks.
        val wait = delay ?: return
        // The hide is posted on the root view, so it runs on that view's thread after wait
        // milliseconds, and its second argument is always false.
        presenter.rootView.postDelayed({ presenter.hideCalling("enterDelay", false) }, wait)
    }
}

/** Follows the picked pictures: the input can send while at least one is picked. */
internal class ImageInputCollector(
    private val viewModel: ImageInputViewModel,
    private val presenter: AbsChatLandingPresenterImpl
) {
    suspend fun collect() {
        // collect suspends until the flow ends or the calling coroutine is cancelled, so the
        // caller's scope decides when following stops.
        viewModel.states.collect { state ->
            if (state.isImageMode) {
                presenter.getInputController().setSendEnabled(state.images.isNotEmpty())
            }
        }
    }
}

/** The confirm dialog's buttons: the first cancels, the second (the confirm text) confirms. */
internal class ConfirmDialogCallback(
    private val presenter: AbsChatLandingPresenterImpl,
    private val onPositiveClick: () -> Unit
) : ActionCallback {
    override fun onPrimaryAction() {
        // The cancel path resumes the speech panel's recording; only the confirm path runs
        // onPositiveClick.
        presenter.getSpeechPanel().resumeRecording()
    }

    override fun onSecondaryAction() {
        onPositiveClick()
    }
}

/** The snapshot's exit animation ended: it leaves the page and [onEnd] runs. */
internal class SnapshotAnimListener(
    private val presenter: AbsChatLandingPresenterImpl,
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The snapshot is hidden before onEnd runs, so onEnd sees it gone; a null onEnd just hides
        // it.
        presenter.snapshotView().visibility = View.GONE
        onEnd?.invoke()
    }
}

/** The recorded voice message went up natively. */
internal class AudioUploadCallback(private val presenter: AbsChatLandingPresenterImpl) : AudioPathCallback

/*
 * Sets up a ComponentContext for the chat screen and fills its pipeline with thirteen signals and
 * one LoginEvent while the object is being built. The init block calls setupPipeline, so the
 * entries are added during construction, after the ComponentContext constructor has finished.
 */
package app.chat3

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.signal.ActionSignal
import app.signal.CallSignal
import app.signal.ChatSignal
import app.signal.StatusSignal
import app.signal.SyncSignal
import app.signal.DismissSignal
import app.signal.EnterSignal
import app.signal.FocusSignal
import app.signal.HideSignal
import app.signal.ImageSignal
import app.signal.KeyboardSignal
import component.ComponentContext
import signal.GuideCancelSignal
import signal.GuideScrollSignal
import event.LoginEvent

/**
 * Context and lifecycle are passed straight to ComponentContext, and this class keeps no fields of
 * its own.
 */
class ChatActivityPresenter(context: Context, lifecycle: Lifecycle) :
    ComponentContext(
    context,
    lifecycle
) {
    init {
        // setupPipeline is public and may be called again, but this init block is the only call in
        // the class.
        setupPipeline()
    }

    /**
     * The add calls run in the order written, FocusSignal first and LoginEvent last; keep that
     * order when editing.
     */
    fun setupPipeline() {
        // 设置处理管道
        this.pipeline
            .add(FocusSignal())
            .add(ChatSignal())
            .add(CallSignal())
            .add(DismissSignal())
            .add(SyncSignal())
            .add(StatusSignal())
            .add(ImageSignal())
            .add(EnterSignal())
            .add(HideSignal())
            .add(ActionSignal())
            .add(KeyboardSignal())
            .add(GuideScrollSignal())
            .add(GuideCancelSignal())
            .add(LoginEvent())
    }
}

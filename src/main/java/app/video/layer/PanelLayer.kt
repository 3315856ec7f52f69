/*
 * Base for element-hosting layers with a panel that touch toggles and that hides itself after a
 * delay. Every visibility change goes through setPanelVisible. It schedules or cancels the hide
 * message, tells each element and sends a panel-visibility layer event. The delayed hide arrives
 * through handleLayerMessage as msgHidePanel and calls setPanelVisible(false). Control, layer,
 * player and system events are forwarded to all elements after the panel's own handling, so
 * elements see the updated visibility.
 */
package app.video.layer

import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.baidu.searchbox.player.constants.PlayerStatus
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import com.baidu.searchbox.player.layer.ElementLayer

abstract class PanelLayer : ElementLayer() {

    @JvmField
    var panelVisible: Boolean = false

    /**
     * The hide message id shares mHandler with sendDelayedMessage, so sending that id through
     * sendDelayedMessage also hides the panel.
     */
    var msgHidePanel: Int = 1

    fun setPanelVisible(visible: Boolean) {
        panelVisible = visible
        // A shown panel hides itself again after three seconds
        if (visible) {
            hidePanelDelayed(3000)
        } else {
            cancelHidePanel()
        }
        // When hidden, elements are told INVISIBLE, not GONE.
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        for (e in elements) {
            e.onParentVisibleChanged(visibility)
        }
        val event = LayerEvent.obtainEvent("layer_event_panel_visible_changed")
        event.putExtra(9, visible)
        sendEvent(event)
    }

    protected fun hidePanelDelayed(delayMs: Long) {
        // Cancelling first leaves at most one pending hide, so each show restarts the full delay.
        cancelHidePanel()
        val msg = mHandler.obtainMessage(msgHidePanel)
        mHandler.sendMessageDelayed(msg, delayMs)
    }

    protected fun cancelHidePanel() {
        mHandler.removeMessages(msgHidePanel)
    }

    protected fun dispatchToElements(event: VideoEvent) {
        for (e in elements) {
            e.onEventNotify(event)
        }
    }

    /** Hands [event] to this layer's elements (an element's news for the others). */
    fun dispatchEvent(event: VideoEvent) = dispatchToElements(event)

    /** Queues message [what] for this layer and its elements after [delayMs]. */
    fun sendDelayedMessage(what: Int, delayMs: Long) = mHandler.sendEmptyMessageDelayed(what, delayMs)

    /**
     * Removes every pending message with that id, which includes the pending hide when what equals
     * msgHidePanel.
     */
    fun removeDelayedMessage(what: Int) = mHandler.removeMessages(what)

    override fun initContainer() {
        val container = FrameLayout(mContext)
        mContainer = container
        // The panel fills its parent both ways.
        container.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onContainerDetach() {
        super.onContainerDetach()
        for (e in elements) {
            e.onContainerDetach()
        }
        // Hiding here also cancels any pending hide message.
        setPanelVisible(false)
    }

    override fun onControlEventNotify(event: VideoEvent) {
        dispatchToElements(event)
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        if (event.action == "layer_event_touch_down") {
            // The toggle happens before the elements receive the touch event, so they see the new
            // state.
            setPanelVisible(!panelVisible)
        }
        dispatchToElements(event)
    }

    override fun onLayerRelease() {
        super.onLayerRelease()
        for (e in elements) {
            e.onLayerRelease()
        }
    }

    override fun onPlayerEventNotify(event: VideoEvent) {
        when (event.action) {
            "player_event_on_error",
            "player_event_on_complete" -> setPanelVisible(false)
        }
        dispatchToElements(event)
    }

    override fun onPlayerStatusChanged(newStatus: PlayerStatus, oldStatus: PlayerStatus) {
        super.onPlayerStatusChanged(newStatus, oldStatus)
        for (e in elements) {
            e.onPlayerStatusChanged(newStatus, oldStatus)
        }
    }

    override fun onSystemEventNotify(event: VideoEvent) {
        dispatchToElements(event)
    }

    override fun handleLayerMessage(msg: Message) {
        super.handleLayerMessage(msg)
        // Elements still receive the hide message after the panel has handled it.
        if (msg.what == msgHidePanel) {
            setPanelVisible(false)
        }
        for (e in elements) {
            e.handleLayerMessage(msg)
        }
    }
}

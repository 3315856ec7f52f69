/*
 * Async listener that, when enabled at construction, fires the view model's onBlockedCallback on
 * each state change.
 */
package app.chat.landing

import voice.AsyncCallback

internal class ConditionalCallback(
    private val isEnabled: Boolean,
    private val viewModel: ChatLandingPanelViewModel
) : AsyncCallback {
    override fun onStateChanged(status: Boolean) {
        if (isEnabled) {
            viewModel.onBlockedCallback?.invoke()
        }
    }

}

package app.chat.history

import stats.AgeSexCardReporter

class DiscoverNavigationAction(private val fragment: CharacterListFragment) : () -> Unit {
    /**
     * Runs the pending action if one is set; the click is reported either way.
     */
    override fun invoke() {
        fragment.pendingAction?.invoke()
        AgeSexCardReporter.reportClick(page = "history_list", value = "gotodiscover")
    }
}

/*
 * Runs the fragment's pendingAction, if any, then reports a gotodiscover click on the history
 * list.
 */
package app.chat.history

import stats.StatsReporter

class DiscoverNavigationAction(private val fragment: CharacterListFragment) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction?.invoke()
        StatsReporter.report(page = "history_list", type = "click", value = "gotodiscover")
    }
}

/*
 * Runs the fragment's emptyAction if one is set, then reports a history_list stats event, which is
 * sent even when the action is null.
 */
package app.chat.home

import stats.StatsReporter

class DiscoverClickHandler(private val fragment: CharacterListFragment) : () -> Unit {

    override fun invoke() {
        fragment.emptyAction?.invoke()
        StatsReporter.report(page = "history_list", value = SHOW_NAME)
    }

    companion object {
        private const val SHOW_NAME = "gotodiscover"
    }
}

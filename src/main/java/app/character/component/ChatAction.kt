/*
 * Acts as a no-argument callback for a VideoCharacterComponent: invoking it opens chat through the
 * component's character group, if there is one, marked as coming from a click, then reports a
 * photo-click chat event.
 */
package app.character.component

import app.discover.ubc.DiscoverUbcReporter
import app.stats.StatsReporter

class ChatAction(private val component: VideoCharacterComponent) : () -> Unit {
    override fun invoke() {
        // only the second flag is passed, the first keeps its default
        component.characterGroup?.openChat(fromClick = true)
        StatsReporter.report(
            type = "discover",
            id = "gotomsgchat",
            extJson = DiscoverUbcReporter.convertMapToJsonString(
                mapOf(
                    "clicktype" to "photo"
                )
            )
        )
    }
}

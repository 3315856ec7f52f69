/*
 * Callable click action: each invoke calls startSpeaking(true) on the component's group, skipped
 * when that group is null, then reports a discover gotomsgchat event tagged as a photo click.
 */
package app.discovery.media

import app.discover.ubc.DiscoverUbcReporter
import stats.StatsReporter

internal class GroupChatGotoMsgAction(
    private val component: GroupChatVideoComponent
) : () -> Unit {
    override fun invoke() {
        component.group?.startSpeaking(true)
        StatsReporter.report(
            page = "discover",
            type = "gotomsgchat",
            ext = DiscoverUbcReporter.buildExtJson(mapOf("clicktype" to "photo"))
        )
    }
}

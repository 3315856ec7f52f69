/*
 * Reports which discovery cards a user has scrolled past. The start of a drag sets the
 * controller's flag. When scrolling settles, the items from the stored last position up to the
 * first fully visible one are mapped to an id and a kind and sent as one "show" event. The stored
 * position then advances and the flag resets, so a settle with no drag before it sends nothing.
 */
package app.discovery.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import stats.StatsReporter
import app.character.CharacterInfo
import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryMicroMotionCharacter
import app.obtevex.ObteVexGroupChat
import app.groupchat2.DiscoveryVideoGroupChat
import data.carousel.groupchat.DiscoveryCarouselGroupChat

internal class ScrollReporter(private val controller: DiscoveryScrollController) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                reportVisibleItems(recyclerView)
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                controller.userDragging = true
            }
        }
    }

    fun reportVisibleItems(recyclerView: RecyclerView) {
        // Any other layout manager, or none at all, ends the report early and leaves the
        // controller state unchanged.
        val lm = (recyclerView.layoutManager ?: return) as? LinearLayoutManager ?: return
        val firstVisibleItem = lm.findFirstCompletelyVisibleItemPosition()
        // The range is half-open: with lastVisiblePosition 2 and first fully visible item 5, items
        // 2, 3 and 4 are reported. Duplicate ids keep the last kind, and all unmatched configs
        // collapse onto one empty-string key.
        val seenCharacterIds = if (firstVisibleItem > controller.lastVisiblePosition) {
            controller.component.listAdapter().items
                .subList(
                    controller.lastVisiblePosition.coerceAtLeast(0), firstVisibleItem
                )
                .associate {
                    when (val comp = it.config) {
                        is CharacterInfo -> comp.characterId to "character"
                        is DiscoveryMicroMotionCharacter -> comp.profile.characterId to "character"
                        is DiscoveryCarouselCharacter -> comp.profile.characterId to "character"

                        is DiscoveryCarouselGroupChat -> comp.profile.groupChatId to "group_chat"
                        is ObteVexGroupChat -> comp.profile.groupChatId to "group_chat"
                        is DiscoveryVideoGroupChat -> comp.profile.groupChatId to "group_chat"
                        else -> "" to "character"
                    }
                }
        } else {
            emptyMap()
        }

        // 当用户有触发滑动 action 时才需要上报埋点
        if (controller.userDragging && firstVisibleItem > controller.lastVisiblePosition) {
            StatsReporter.report(page = "discover", type = "show", ext = JSONObject(seenCharacterIds))
        }

        if (controller.userDragging) {
            // When no item is fully visible this stores -1, and the earlier coerceAtLeast(0) keeps
            // the next subList start valid.
            controller.lastVisiblePosition = firstVisibleItem
        }
        controller.userDragging = false
    }
}

/*
 * Opens the discover list, scrolls to the first item with a given layout name, and checks that
 * group chat cards show their group's cover image or intro video. It also checks that tapping the
 * picture or video opens a text chat for that group. A fake ChatRouter registered with
 * ServiceManager records each scheme it is asked to open instead of navigating, and
 * GroupChatEndpoints keeps the actions sent to the server. The activity controller is kept in a
 * field so closeScreen can shut it down after each test.
 */
package app.discovery.media

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.component.ComponentViewHolder
import app.flow.model.FlowItemState
import app.fullscreen.image.FullScreenImageComponentState
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import listflow.ContentAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import router.ChatRouter
import server.GroupChatEndpoints
import testutil.turnMainLooperUntil
import videoplayer.VideoPlayerState
import java.net.URLDecoder
import testutil.showTheDiscoverList

@RunWith(RobolectricTestRunner::class)
class GroupChatMediaCardTest {

    private var screen: ActivityController<FragmentActivity>? = null

    /** The list's cards outlive the test unless their screen closes. */
    @After
    fun closeScreen() {
        // The calls follow the lifecycle order, pause then stop then destroy, so the cards are
        // released.
        screen?.pause()?.stop()?.destroy()
    }

    /**
     * single() on this list in the tap check requires exactly one opened scheme per test.
     */
    private val opened = mutableListOf<String>()

    private fun openGroupCard(layout: String): GroupChatComponentGroup {
        // Registered before the list is built, so the cards route through this fake.
        ServiceManager.registerService(ChatRouter.ChatRouterProvider.SERVICE_REFERENCE) {
            object : ChatRouter {
                override fun openScheme(scheme: String, context: Context, lifecycleScope: LifecycleCoroutineScope, ignoreDialog: Boolean,
                                        source: String, dupType: String?, pageType: Int, isDuplex: Boolean) {
                    opened.add(scheme)
                }
            }
        }
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen!!.get()
        val pages = showTheDiscoverList(activity)
        turnMainLooperUntil { pages.childCount > 0 }
        val position = (pages.adapter as ContentAdapter).items.indexOfFirst { it.name == layout }
        pages.scrollToPosition(position)
        // The holder exists only once the row has been laid out after the scroll.
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(position) != null }
        val card = (pages.findViewHolderForAdapterPosition(position) as ComponentViewHolder).template as GroupChatComponentGroup
        // The tests touch the card's components only after its state status has reached 2.
        turnMainLooperUntil { card.currentState().status == 2 }
        return card
    }

    /** Taps the card's picture or video: the group's text chat opens and the server hears of it. */
    private fun tapOpensTheTextChat(card: GroupChatComponentGroup, groupId: String) {
        // The action count is taken before the tap so the wait can detect the new action.
        val before = GroupChatEndpoints.get().actions().size
        card.backgroundComponent.roleMainComponent().getView().performClick()
        turnMainLooperUntil { GroupChatEndpoints.get().actions().size > before }
        // The scheme is URL-encoded, so it is decoded before the JSON groupId is looked for. The
        // raw scheme serves as the failure message.
        assertTrue(opened.single(), URLDecoder.decode(opened.single(), "UTF-8").contains("\"groupId\":\"$groupId\""))
        // The newest action must carry action 3.
        assertEquals(3, GroupChatEndpoints.get().actions().last().get("action").asInt)
    }

    @Test
    fun theImageGroupCardShowsTheGroupsCover() {
        val card = openGroupCard("android_image_group_chat")
        val image = (card.backgroundComponent as ImageGroupChatComponent).image
        // The image URL fills in later, so the test waits until it is not empty.
        turnMainLooperUntil { (image.stateSource().value.extendState as FullScreenImageComponentState).imageUrl.isNotEmpty() }
        assertTrue((image.stateSource().value.extendState as FullScreenImageComponentState).imageUrl.endsWith("/res/group/2002/cover.png"))
        tapOpensTheTextChat(card, "2002")
    }

    @Test
    fun theVideoGroupCardPlaysTheGroupsVideo() {
        val card = openGroupCard("android_video_group_chat")
        // A lambda, so each call reads the state value current at that moment.
        val player = { (card.backgroundComponent.roleMainComponent().stateSource().value as FlowItemState).extendState as VideoPlayerState }
        turnMainLooperUntil { player().videoPlayerData != null }
        assertTrue(player().videoPlayerData!!.microMotionVideo.endsWith("/res/group/2003/intro.mp4"))
        assertTrue(player().videoPlayerData!!.pic.endsWith("/res/group/2003/intro.png"))
        tapOpensTheTextChat(card, "2003")
    }
}

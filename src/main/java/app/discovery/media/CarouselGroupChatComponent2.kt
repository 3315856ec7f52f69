package app.discovery.media

import app.binding.launchEntranceFlow
import app.binding.showCarouselWelcome
import app.discover.ubc.DiscoverUbcReporter
import app.groupchat.flow.attachCarousel
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import component.ComponentContext
import discovery.groupchat.FullScreenMediaList
import groupcomponent.BackgroundComponent
import groupcomponent.JsonConvertible
import stats.StatsReporter

/**
 * Carousel background for a group-chat item. A tap asks the container to start speaking and
 * reports a "gotomsgchat" event.
 */
class CarouselGroupChatComponent2(componentContext: ComponentContext) :
    BackgroundComponent<FullScreenMediaList, GroupChatComponentGroup> {

    override val typeKey: String = "full_carousel_group_chat"
    val carousel: FullScreenCarouselComponent by lazy { FullScreenCarouselComponent(componentContext) }

    /**
     * Reading carousel here builds the lazy carousel when this component is constructed, so the
     * lazy delegate does not defer anything.
     */
    override val flowItem: FlowItemComponent = carousel
    private var data: FullScreenMediaList? = null
    private var container: GroupChatComponentGroup? = null

    override fun setData(data: FullScreenMediaList) {
        this.data = data
    }

    override fun getData(): JsonConvertible? = data

    override fun setContainer(container: GroupChatComponentGroup) {
        this.container = container
    }

    override fun onCreate() {
        // The container is read at tap time. Before setContainer, a tap only sends the stats
        // event.
        carousel.pendingAction = {
            container?.startSpeaking(true)
            StatsReporter.report(
                page = "discover",
                type = "gotomsgchat",
                ext = DiscoverUbcReporter.buildExt(mapOf("clicktype" to "photo"))
            )
        }
    }

    override fun onBind() {
        // Binding does nothing until setContainer has been called, so the container must be set
        // before onBind.
        container?.let { c ->
            attachCarousel(carousel, c)
            showCarouselWelcome(c.pageOwner(), carousel, c.chatInfo())
            launchEntranceFlow(c.pageOwner(), c.chatInfo(), carousel)
        }
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}

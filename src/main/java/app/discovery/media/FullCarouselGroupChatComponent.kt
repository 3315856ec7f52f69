/*
 * A background for a group-chat card, built around a full-screen carousel. The host sets the media
 * list with setData and binds the card group with bindParent. onCreate then installs the
 * carousel's tap action, and initComponent wires the carousel, entrance button and welcome popup
 * to that group. The carousel is also the role's main component. The position, attach and
 * lifecycle hooks do nothing.
 */
package app.discovery.media

import app.binding.launchEntranceFlow
import app.binding.showCarouselWelcome
import app.discover.ubc.DiscoverUbcReporter
import app.groupchat.flow.attachCarousel
import background.BackgroundComponent
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import component.ComponentContext
import discovery.groupchat.FullScreenMediaList
import stats.StatsReporter

/**
 * Carousel background for a group-chat item. A tap asks the container to start speaking and
 * reports a "gotomsgchat" event.
 */
class FullCarouselGroupChatComponent(componentContext: ComponentContext) :
    BackgroundComponent {

    override fun backgroundId(): String = "full_carousel_group_chat"
    val carousel: FullScreenCarouselComponent by lazy { FullScreenCarouselComponent(componentContext) }

    /**
     * Reading carousel here builds the lazy carousel when this component is constructed, so the
     * lazy delegate does not defer anything.
     */
    val flowItem: FlowItemComponent<*, *> = carousel
    private var data: FullScreenMediaList? = null
    /**
     * Null until bindParent; the tap action and initComponent both check it before use.
     */
    private var container: GroupChatComponentGroup? = null

    override fun roleMainComponent(): AbsFlowComponent<*, *> = flowItem

    override fun setData(data: Any?) {
        // The cast is unchecked: any other value, null included, makes setData throw.
        this.data = data as FullScreenMediaList
    }

    override fun getData(): FullScreenMediaList? = data

    override fun bindParent(parent: FlowComponentTemplate) {
        // Only a GroupChatComponentGroup is accepted; any other template makes the cast throw.
        this.container = parent as GroupChatComponentGroup
    }

    override fun onCreate() {
        // The container is read at tap time. Before setContainer, a tap only sends the stats
        // event.
        carousel.pendingAction = {
            container?.startSpeaking(true)
            StatsReporter.report(
                page = "discover",
                type = "gotomsgchat",
                ext = DiscoverUbcReporter.buildExtJson(mapOf("clicktype" to "photo"))
            )
        }
    }

    override fun initComponent() {
        // Binding does nothing until bindParent has been called, so the container must be set
        // before initComponent.
        container?.let { c ->
            carousel.attachCarousel(c)
            // The welcome display and the entrance flow share the group's welcome popup component
            // and this carousel.
            c.entranceBtnComponent.showCarouselWelcome(carousel, c.welcomePopupComponent)
            c.entranceBtnComponent.launchEntranceFlow(c.welcomePopupComponent, carousel)
        }
    }

    /**
     * Position changes need no work here, and the carousel is not told of them.
     */
    fun onPositionChanged(position: Int) {
    }

    fun onAttach() {
    }

    fun onDetach() {
    }

    /**
     * There is no teardown: the tap action and the container stay as they are.
     */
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

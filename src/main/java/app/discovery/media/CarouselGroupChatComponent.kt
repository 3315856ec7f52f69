package app.discovery.media

import android.view.View
import component.ComponentContext
import app.discover.ubc.DiscoverUbcReporter
import app.discovery.carousel.AnimUtils
import app.discovery.carousel.CarouselPlaybackController
import app.discovery.component.BackgroundComponent
import app.discovery.component.JsonConvertible
import app.groupchat.flow.launchEntranceFlow
import app.groupchat.flow.show
import app.groupchat.flow.startEntranceWelcomeFlow
import app.stats.StatsReporter
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent

class CarouselGroupChatComponent(componentContext: ComponentContext) : BackgroundComponent {

    private var data: CarouselGroupChatBackgroundData? = null
    private val characterComponent by lazy { GroupChatCarouselCharacterComponent(componentContext) }
    // Creates the character component as soon as this component is constructed
    private val flowComponent: FlowItemComponent = characterComponent
    /**
     * Created on the first page change or playback start, and takes the character view as it is at
     * that moment.
     */
    private val playbackController by lazy { CarouselPlaybackController(characterView) }
    private var group : GroupChatComponentGroup? = null

    override fun getComponentType(): String {
        return "carousel_group_chat"
    }

    override fun getData(): JsonConvertible? {
        return data
    }

    fun setCarouselData(data: CarouselGroupChatBackgroundData) {
        this.data = data
    }

    fun setContainer(container: GroupChatComponentGroup) {
        this.group = container
    }

    override fun resetAlpha() {
        characterView.alpha = 1f
    }

    override fun getFlowComponent(): FlowItemComponent {
        return flowComponent
    }

    override fun onPageChanged(position: Int) {
        playbackController.onPageChanged(position)
    }

    override fun onCreate() {
        // group is read at click time. If no container is bound, the event is still reported but
        // nothing starts speaking.
        characterComponent.setCallback {
            group?.startSpeaking(true)
            StatsReporter.reportEvent(
                _pageId = "discover",
                _act = "gotomsgchat",
                _ext = DiscoverUbcReporter.instance.buildExtJson(mapOf("clicktype" to "photo"))
            )
        }
    }

    override fun onResume() {
        playbackController.startPlayback()
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onStart() {

    }

    override fun onDestroy() {

    }

    override fun startPlayback() {
        playbackController.startPlayback()
    }

    override fun pausePlayback() {
        // Pausing goes around playbackController and stops the view's animation directly.
        AnimUtils.stopAnimation(characterView)
        characterComponent.onPause()
    }

    override fun bindData(data: JsonConvertible?) {
        // Throws if data is null or of another type.
        setCarouselData(data as CarouselGroupChatBackgroundData)
    }

    override fun bindViews() {

        // Nothing is shown until bindTemplate has set the container. The entrance flow is launched
        // before the welcome flow starts.
        if (group == null) return

        group?.let {
            show(characterComponent, it)
            launchEntranceFlow(it.entranceBtnComponent,characterComponent,it.welcomePopupComponent)
            startEntranceWelcomeFlow(it.entranceBtnComponent,it.welcomePopupComponent,characterComponent)
        }
    }


    override fun bindTemplate(template: FlowComponentTemplate) {
        // Throws unless template is a GroupChatComponentGroup. bindViews needs this container.
        setContainer(template as GroupChatComponentGroup)
    }

    /**
     * Read through characterComponent on each access rather than stored.
     */
    private val characterView: View
        get() = characterComponent.container

}

package app.character.component

import app.binding.attachCarouselEntranceBtnFlow
import app.binding.launch
import app.binding.showCarouselWelcome
import app.character.CarouselCharacterMediaList
import app.character.component.CharacterComponent
import component.ComponentContext
import app.discover.ubc.DiscoverUbcReporter
import app.stats.StatsReporter
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

/**
 * Character page that shows a media list in a full-screen carousel, which also serves as the item
 * component for the flow list.
 */
class VideoImageCharacterComponent(componentContext: ComponentContext) :
    CharacterComponent<CarouselCharacterMediaList> {

    override val componentKey: String = "video_image_character"

    private var data: CarouselCharacterMediaList? = null

    private var container: CharacterComponentGroup? = null

    /**
     * The carousel is built during construction anyway, because itemComponent below reads it in
     * its initializer.
     */
    private val carouselLazy = lazy {
        FullScreenCarouselComponent(componentContext)
    }

    private val carouselComponent: FullScreenCarouselComponent
        get() = carouselLazy.value

    override val itemComponent: FlowItemComponent = carouselComponent

    override fun getData(): CarouselCharacterMediaList? = data

    override fun setData(data: CarouselCharacterMediaList) {
        this.data = data
    }

    override fun onCreate() {
        // When no container has been set yet, chat is not opened, but the click is still reported.
        carouselComponent.setPendingAction {
            // only the second flag is passed, the first keeps its default
            container?.openChat(fromClick = true)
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

    override fun attachActions() {
        // Nothing is attached without a container, so setContainer has to come before this call.
        val group = container ?: return
        /** attach action */
        launch(carouselComponent, group)
        showCarouselWelcome(group.entranceBtnComponent, carouselComponent, group.welcomeMessagePopupComponent)
        attachCarouselEntranceBtnFlow(group.entranceBtnComponent, group.welcomeMessagePopupComponent, carouselComponent)
    }

    override fun setContainer(container: CharacterComponentGroup) {
        this.container = container
    }

    override fun onSelected(position: Int) {
    }

    override fun onUnselected() {
    }

    override fun onRecycled() {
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

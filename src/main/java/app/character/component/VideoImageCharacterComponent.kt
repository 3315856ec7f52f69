/*
 * Shows a full-screen carousel as a character's background and turns a photo tap into a text chat
 * plus a stats event. onCreate hands the tap handler to the carousel as its pendingAction. Once
 * bindParent has stored the CharacterComponentGroup, initComponent launches the carousel against
 * the group and links the group's entrance button and welcome popup to it. Data arrives through
 * setData, and the carousel also serves as the main flow component. The remaining lifecycle
 * callbacks do nothing.
 */
package app.character.component

import app.binding.launch
import app.binding.launchEntranceFlow
import app.binding.showCarouselWelcome
import app.character.CarouselCharacterMediaList
import component.ComponentContext
import app.discover.ubc.DiscoverUbcReporter
import background.BackgroundComponent
import stats.StatsReporter
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup

class VideoImageCharacterComponent(componentContext: ComponentContext) :
    BackgroundComponent {

    override fun backgroundId(): String = "video_image_character"

    private var data: CarouselCharacterMediaList? = null

    private var container: CharacterComponentGroup? = null

    private val carouselLazy = lazy {
        FullScreenCarouselComponent(componentContext)
    }

    val carouselComponent: FullScreenCarouselComponent
        get() = carouselLazy.value

    /**
     * Initializing this field reads carouselComponent, which builds the carousel during
     * construction, so carouselLazy must be declared above it.
     */
    private val itemComponent: FlowItemComponent<*, *> = carouselComponent

    override fun roleMainComponent(): AbsFlowComponent<*, *> = itemComponent

    override fun getData(): CarouselCharacterMediaList? = data

    override fun setData(data: Any?) {
        // Only a CarouselCharacterMediaList is accepted, and any other value, null included, makes
        // the cast fail.
        this.data = data as CarouselCharacterMediaList
    }

    override fun onCreate() {
        // The action reads container only when it runs, so before bindParent the chat is skipped
        // but the event is still reported.
        carouselComponent.pendingAction = {
            // A tap on the photo opens the text chat.
            container?.startChat(isTextChat = true)
            StatsReporter.report(
                page = "discover",
                type = "gotomsgchat",
                ext = DiscoverUbcReporter.buildExtJson(
                    mapOf(
                        "clicktype" to "photo"
                    )
                )
            )
        }

    }

    override fun initComponent() {
        // If no parent is bound, neither the carousel nor the entrance button gets wired.
        val group = container ?: return
        /** attach action */
        carouselComponent.launch(group)
        group.entranceBtnComponent.showCarouselWelcome(carouselComponent, group.welcomeMessagePopupComponent)
        group.entranceBtnComponent.launchEntranceFlow(group.welcomeMessagePopupComponent, carouselComponent)
    }

    override fun bindParent(parent: FlowComponentTemplate) {
        this.container = parent as CharacterComponentGroup
    }

    override fun onSelected() {
    }

    override fun onDeselected() {
    }

    fun onRecycled() {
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

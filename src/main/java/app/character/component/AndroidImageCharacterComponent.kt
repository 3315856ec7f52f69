package app.character.component

import app.binding.attachEntranceBtnFlow
import app.binding.attachFullScreenImageFlow
import app.character.component.CharacterComponent
import app.character.data.DiscoveryCharacterImgCover
import component.ComponentContext
import app.discover.ubc.DiscoverUbcReporter
import app.stats.StatsReporter
import app.view.clickWithTrigger
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent

/**
 * Character page that shows a single cover image full screen, and the image also serves as the
 * item component.
 */
class AndroidImageCharacterComponent(componentContext: ComponentContext) :
    CharacterComponent<DiscoveryCharacterImgCover> {

    override val componentKey: String = "android_image_character"

    private var data: DiscoveryCharacterImgCover? = null

    private var container: CharacterComponentGroup? = null

    /**
     * Built during construction, since itemComponent below reads it in its initializer.
     */
    private val imageLazy = lazy {
        FullScreenImageComponent(
            componentContext,
        )
    }
    private val imageComponent: FullScreenImageComponent
        get() = imageLazy.value

    override val itemComponent: FlowItemComponent = imageComponent

    override fun getData(): DiscoveryCharacterImgCover? = data

    override fun setData(data: DiscoveryCharacterImgCover) {
        this.data = data
    }

    override fun onCreate() {
        // Tapping the image opens chat. With no container set, only the report is sent.
        imageComponent.view.clickWithTrigger {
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
        // Nothing is attached until setContainer has supplied a group.
        val group = container ?: return

        attachFullScreenImageFlow(
            current = imageComponent,
            group = group
        )
        attachEntranceBtnFlow(
            component = group.entranceBtnComponent,
            message = group.welcomeMessagePopupComponent
        )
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

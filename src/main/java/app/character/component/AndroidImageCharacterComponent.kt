/*
 * Serves as a background component that shows one full-screen image for a character and turns a
 * tap on it into a text chat plus a stats event. The host passes data in through setData and the
 * owning CharacterComponentGroup through bindParent. initComponent then wires the image and the
 * group's entrance button to their flows. The image component also serves as the main flow
 * component given back to the host, and the remaining lifecycle callbacks do nothing.
 */
package app.character.component

import app.binding.attachEntranceBtnFlow
import app.binding.attachFullScreenImageFlow
import app.character.data.DiscoveryCharacterImgCover
import component.ComponentContext
import app.discover.ubc.DiscoverUbcReporter
import background.BackgroundComponent
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import stats.StatsReporter
import viewext.throttleClick
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent

class AndroidImageCharacterComponent(componentContext: ComponentContext) :
    BackgroundComponent {

    override fun backgroundId(): String = "android_image_character"

    private var data: DiscoveryCharacterImgCover? = null

    private var container: CharacterComponentGroup? = null

    private val imageLazy = lazy {
        FullScreenImageComponent(
            componentContext,
        )
    }
    private val imageComponent: FullScreenImageComponent
        get() = imageLazy.value

    /**
     * Initializing this field reads imageComponent, which forces the lazy while the object is
     * being constructed, so imageLazy must stay declared above this line.
     */
    private val itemComponent: FlowItemComponent<*, *> = imageComponent

    override fun roleMainComponent(): AbsFlowComponent<*, *> = itemComponent

    override fun getData(): DiscoveryCharacterImgCover? = data

    override fun setData(data: Any?) {
        // Only a DiscoveryCharacterImgCover is accepted, and any other value, null included, makes
        // the cast fail.
        this.data = data as DiscoveryCharacterImgCover
    }

    override fun onCreate() {
        // container is read when the tap happens, so a tap before bindParent skips the chat but
        // still reports the event.
        imageComponent.view.throttleClick {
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
        // If bindParent has not been called yet, this returns without attaching anything.
        val group = container ?: return

        imageComponent.attachFullScreenImageFlow(
            character = group
        )
        group.entranceBtnComponent.attachEntranceBtnFlow(
            welcomeMessageComponent = group.welcomeMessagePopupComponent
        )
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

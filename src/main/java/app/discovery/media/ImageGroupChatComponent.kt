/*
 * Adapts a full-screen image component into a background component for a group chat item. The
 * parent template is captured by bindParent, and the click handler and initComponent both act
 * through it. So bindParent must run before initComponent for the image and entrance-button flows
 * to be attached. The remaining lifecycle hooks are empty.
 */
package app.discovery.media

import app.binding.attachEntranceBtnFlow
import app.groupchat.flow.startFullScreenImageFlow
import app.discover.ubc.DiscoverUbcReporter
import app.obtevex.DiscoveryGroupChatImgCover as GroupChatImgCover
import background.BackgroundComponent
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent
import component.ComponentContext
import stats.StatsReporter
import viewext.throttleClick

class ImageGroupChatComponent(componentContext: ComponentContext) :
    BackgroundComponent {

    override fun backgroundId(): String = "android_image_group_chat"
    /**
     * Declared lazy, but flowItem reads it during construction, so the image component is in
     * practice built when this object is.
     */
    val image: FullScreenImageComponent by lazy { FullScreenImageComponent(componentContext) }

    val flowItem: FlowItemComponent<*, *> = image
    private var data: GroupChatImgCover? = null
    private var container: GroupChatComponentGroup? = null

    override fun roleMainComponent(): AbsFlowComponent<*, *> = flowItem

    override fun setData(data: Any?) {
        // The unchecked cast throws for any other type, and for null too, because the target type
        // is non-nullable.
        this.data = data as GroupChatImgCover
    }

    override fun getData(): GroupChatImgCover? = data

    override fun bindParent(parent: FlowComponentTemplate) {
        // Throws ClassCastException if the parent is any other template type.
        this.container = parent as GroupChatComponentGroup
    }

    override fun onCreate() {
        // The container is read when the click happens. A click before bindParent skips
        // startSpeaking but still sends the statistics report.
        image.view.throttleClick {
            container?.startSpeaking(true)
            StatsReporter.report(
                page = "discover",
                type = "gotomsgchat",
                ext = DiscoverUbcReporter.buildExtJson(mapOf("clicktype" to "photo"))
            )
        }
    }

    override fun initComponent() {
        // Nothing is bound until bindParent has been called.
        container?.let { c ->
            image.startFullScreenImageFlow(c)
            c.entranceBtnComponent.attachEntranceBtnFlow(c.welcomePopupComponent)
        }
    }

    fun onPositionChanged(position: Int) {
    }

    fun onAttach() {
    }

    fun onDetach() {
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

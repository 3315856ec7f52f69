/*
 * Drives a carousel background that shows group-chat characters inside a GroupChatComponentGroup.
 * bindParent must run before initComponent. Until a container is set, initComponent does nothing.
 * Once it is set, initComponent shows the character component and starts the entrance flows with
 * the container's entrance button and welcome popup. The character component also serves as the
 * flow component that roleMainComponent returns. Its view feeds a playback controller, which
 * resume, selection and page changes drive.
 */
package app.discovery.media

import android.view.View
import component.ComponentContext
import app.discover.ubc.DiscoverUbcReporter
import playback.AnimUtils
import playback.CarouselPlaybackController
import background.BackgroundComponent
import model.JsonConvertible
import app.groupchat.flow.launchEntranceFlow
import app.groupchat.flow.show
import app.groupchat.flow.startEntranceWelcomeFlow
import stats.StatsReporter
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent

class CarouselGroupChatComponent(componentContext: ComponentContext) : BackgroundComponent {

    /**
     * Null until setData or setCarouselData runs, so getData returns null before then.
     */
    private var data: CarouselGroupChatBackgroundData? = null
    internal val characterComponent by lazy { GroupChatCarouselCharacterComponent(componentContext) }
    // Creates the character component as soon as this component is constructed
    private val flowComponent: FlowItemComponent<*, *> = characterComponent
    /**
     * Built on first use by onResume, onSelected or onPageChanged, and given the character view as
     * it is at that moment.
     */
    private val playbackController by lazy { CarouselPlaybackController(characterView) }
    private var group : GroupChatComponentGroup? = null

    override fun backgroundId(): String {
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

    fun resetAlpha() {
        characterView.alpha = 1f
    }

    override fun roleMainComponent(): AbsFlowComponent<*, *> {
        return flowComponent
    }

    fun onPageChanged(position: Int) {
        playbackController.onPageChanged(position)
    }

    override fun onCreate() {
        // Tapping the character starts the container speaking if one is bound, and reports the
        // click as a photo click even when no container is set.
        characterComponent.setCallback {
            group?.startSpeaking(true)
            StatsReporter.report(
                page = "discover",
                type = "gotomsgchat",
                ext = DiscoverUbcReporter.buildExtJson(mapOf("clicktype" to "photo"))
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

    override fun onSelected() {
        playbackController.startPlayback()
    }

    override fun onDeselected() {
        // onPause, onStop, onStart and onDestroy are empty, so deselection is the only place here
        // that stops the view's animation and pauses the character.
        AnimUtils.stopAnimation(characterView)
        characterComponent.onPause()
    }

    override fun setData(data: Any?) {
        // Throws if data is null or of any other type.
        setCarouselData(data as CarouselGroupChatBackgroundData)
    }

    override fun initComponent() {

        if (group == null) return

        group?.let {
            characterComponent.show(it)
            it.entranceBtnComponent.launchEntranceFlow(characterComponent,it.welcomePopupComponent)
            it.entranceBtnComponent.startEntranceWelcomeFlow(it.welcomePopupComponent,characterComponent)
        }
    }


    override fun bindParent(parent: FlowComponentTemplate) {
        // Throws unless parent is a GroupChatComponentGroup. initComponent needs this container.
        setContainer(parent as GroupChatComponentGroup)
    }

    /**
     * A getter, so each read asks the character component for its view again.
     */
    private val characterView: View
        get() = characterComponent.getView()

}

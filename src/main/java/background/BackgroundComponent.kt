/*
 * Sets the contract between a full-screen discovery card and the background that fills its main
 * slot. The card binds itself first and then drives creation, lifecycle, selection, scrolling and
 * chat entry through these hooks. Only the data, id and component methods must be written, so a
 * background overrides just the hooks it uses.
 */
package background

import com.baidu.newapp.flow.component.AbsFlowComponent
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate

/**
 * The main slot of a full-screen discovery card (a video, an image or a carousel): the card hands
 * it its data, its lifecycle and its selection, and attaches [roleMainComponent] into the slot.
 * The lifecycle and selection hooks do nothing unless a background needs them.
 */
interface BackgroundComponent {
    /** The card this background belongs to; called once, before [onCreate]. */
    fun bindParent(parent: FlowComponentTemplate)

    /** The component the card attaches into its main slot. */
    fun roleMainComponent(): AbsFlowComponent<*, *>

    /** Starts the background's own flows once the card has attached its components. */
    fun initComponent()

    /** The item's media, as the card's renderer reads it from the feed. */
    fun setData(data: Any?)

    fun getData(): Any?

    /** The kind of background (the feed layout it shows), as statistics name it. */
    fun backgroundId(): String

    /**
     * The lifecycle hooks follow the card's own and do nothing by default.
     */
    fun onCreate() {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}

    /**
     * Called as the card gains or loses selection; no-op by default.
     */
    fun onSelected() {}

    fun onDeselected() {}

    /**
     * scrollState is passed on as the card receives it; ignored by default.
     */
    fun onScrollStateChanged(scrollState: Int) {}

    /** The card opens its chat: the background stops what it plays. */
    fun onEnterChat() {}
}

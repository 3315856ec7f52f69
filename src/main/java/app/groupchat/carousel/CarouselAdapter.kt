/*
 * A RecyclerView adapter for a looping carousel of character videos and images. The item list
 * lives in a LoopingDataSource that is built lazily around this adapter. At a real position (per
 * isRealPosition) an item gets a live view: a video player or a dynamic image. At any other
 * position it gets a static image view. Touches on every view go through one replaceable
 * touchHandler, while video seek-end and dynamic-image click events pass URLs out through the two
 * public callbacks.
 */
package app.groupchat.carousel

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.player.event.GroupChatCarouselCharacterImageItem
import app.player.event.GroupChatCarouselCharacterVideoItem
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.video.GroupChatCarouselCharacterVideoPlayerView
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.viewholder.GroupChatCarouselCharacterDynamicImageView
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.viewholder.GroupChatCarouselCharacterStaticImageView
import groupchat.carousel.holder.CharacterDynamicImageHolder
import groupchat.carousel.holder.CharacterStaticImageHolder
import groupchat.carousel.holder.StaticImageHolder
import groupchat.carousel.holder.VideoPlayerHolder

class CarouselAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * VIDEO and DYNAMIC_IMAGE are used only at real positions; STATIC_IMAGE and MISS_DYNAMIC_IMAGE
     * are their counterparts at all other positions.
     */
    companion object {
        private const val VIDEO = 0
        private const val DYNAMIC_IMAGE = 1
        private const val STATIC_IMAGE = 2
        private const val MISS_DYNAMIC_IMAGE = 3
    }

    /**
     * Receives a URL from VideoSeekEndLambda when a video view's onSeekEnd fires; the event is
     * dropped while this is null.
     */
    var onVideoSeekEnd: ((String) -> Unit)? = null
    /**
     * Receives a URL from DynamicUpdateLambda when a dynamic image holder's clickAction fires; the
     * event is dropped while this is null.
     */
    var onDynamicUpdate: ((String) -> Unit)? = null
    /**
     * The data source is created on first use, when the adapter is already fully constructed.
     */
    private val state by lazy {
        StateFactoryLambda(this)()
    }
    /**
     * Does nothing until setTouchHandler replaces it.
     */
    private var touchHandler: (View?, MotionEvent) -> Unit =
        TouchNoOpLambda

    override fun getItemCount() = getItems().size

    /**
     * Example: a video item at a real position gives VIDEO (0), and the same item at another
     * position gives STATIC_IMAGE (2). Both when expressions have no else, so this compiles only
     * if the two item classes cover every element type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (state.isRealPosition(position)) {
            when (getItems()[position]) {
                is GroupChatCarouselCharacterVideoItem -> VIDEO
                is GroupChatCarouselCharacterImageItem -> DYNAMIC_IMAGE
            }
        } else {
            when (getItems()[position]) {
                is GroupChatCarouselCharacterVideoItem -> STATIC_IMAGE
                is GroupChatCarouselCharacterImageItem -> MISS_DYNAMIC_IMAGE
            }
        }
    }

    fun getItems() = state.items

    internal fun dataHolder() = state

    /**
     * Each created view fills its parent and gets a touch listener that holds this adapter.
     */
    fun createDynamicImageView() = GroupChatCarouselCharacterDynamicImageView(context).apply {
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setOnTouchListener(DynamicTouchListener(this@CarouselAdapter))
    }

    fun createVideoPlayerView() = GroupChatCarouselCharacterVideoPlayerView(context).apply {
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setOnTouchListener(VideoTouchListener(this@CarouselAdapter))
        onSeekEnd = VideoSeekEndLambda(this@CarouselAdapter)
    }

    /**
     * Each holder casts the item to the class it expects and returns without binding on a
     * mismatch. Only dynamic image holders look at payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (holder) {
            is VideoPlayerHolder -> holder.bind(getItems()[position] as? GroupChatCarouselCharacterVideoItem ?: return, position)
            is CharacterDynamicImageHolder -> {
                val item = getItems()[position] as? GroupChatCarouselCharacterImageItem ?: return
                // Only the first payload is read. An empty list, or a first payload that is not a
                // List, makes getOrNull/as? give null, so a full bind follows. For example,
                // [["a"]] leads to bindPayloads(item, position, ["a"]).
                val properties = payloads.getOrNull(0) as? List<String>
                if (properties == null) {
                    holder.bind(item, position)
                } else {
                    holder.bindPayloads(item, position, properties)
                }
            }
            is StaticImageHolder -> holder.bind(getItems()[position] as? GroupChatCarouselCharacterVideoItem ?: return, position)
            is CharacterStaticImageHolder -> holder.bind(getItems()[position] as? GroupChatCarouselCharacterImageItem ?: return, position)
        }
    }

    /**
     * MISS_DYNAMIC_IMAGE shares the static image view but uses a holder that takes image items.
     * Any unknown type falls back to a video holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        VIDEO -> VideoPlayerHolder(createVideoPlayerView())
        DYNAMIC_IMAGE -> CharacterDynamicImageHolder(createDynamicImageView()).apply {
            clickAction = DynamicUpdateLambda(this@CarouselAdapter)
        }
        STATIC_IMAGE -> StaticImageHolder(createStaticImageView())
        MISS_DYNAMIC_IMAGE -> CharacterStaticImageHolder(createStaticImageView())
        else -> VideoPlayerHolder(createVideoPlayerView())
    }

    /**
     * 静态图视图
     */
    fun createStaticImageView() = GroupChatCarouselCharacterStaticImageView(context).apply {
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setOnTouchListener(StaticTouchListener(this@CarouselAdapter))
    }

    /**
     * Replaces the handler that every handle*Touch method calls.
     */
    fun setTouchHandler(handler: (View?, MotionEvent) -> Unit) {
        touchHandler = handler
    }

    /**
     * Returns true whatever the handler does; the dynamic and video variants behave the same way.
     */
    internal fun handleStaticTouch(v: View?, event: MotionEvent): Boolean {
        touchHandler(v, event)
        return true
    }

    internal fun handleDynamicTouch(v: View?, event: MotionEvent): Boolean {
        touchHandler(v, event)
        return true
    }

    internal fun handleVideoTouch(v: View?, event: MotionEvent): Boolean {
        touchHandler(v, event)
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VideoPlayerHolder -> holder.bind(getItems()[position] as? GroupChatCarouselCharacterVideoItem ?: return, position)
            is CharacterDynamicImageHolder -> holder.bind(getItems()[position] as? GroupChatCarouselCharacterImageItem ?: return, position)
            is StaticImageHolder -> holder.bind(getItems()[position] as? GroupChatCarouselCharacterVideoItem ?: return, position)
            is CharacterStaticImageHolder -> holder.bind(getItems()[position] as? GroupChatCarouselCharacterImageItem ?: return, position)
        }
    }
}

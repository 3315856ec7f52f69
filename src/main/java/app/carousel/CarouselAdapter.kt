/*
 * Shows carousel pages, each a video or image item, from a LoopingDataSource that is given this
 * adapter. getItemViewType picks one of four view types from the item's kind and whether the data
 * source reports the position as real. onCreateViewHolder builds a full-size player or drawee view
 * for each type, and both bind methods cast the item at the position to the holder's kind. Every
 * created view passes touches to touchListener, while seek ends and image clicks go to
 * onUrlSelected and onUrlPlayed.
 */
package app.carousel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.CarouselCharacterImageItem
import app.carousel2.CarouselCharacterItem
import app.carousel2.CarouselCharacterVideoItem
import com.baidu.xiaoyan.home.discovery.item.carousel.adapter.CarouselCharacterVideoPlayerView
import com.baidu.xiaoyan.home.discovery.item.carousel.adapter.CrashSimpleDraweeView
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import ui.carousel.LoopingDataSource

class CarouselAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Created on first access; items, itemStore and getItemCount all read this one instance.
     */
    private val dataSource by lazy {
        LoopingDataSource<CarouselCharacterItem>(this)
    }

    /**
     * Called with a URL when a video view reports the end of a seek; null means nothing is called.
     */
    var onUrlSelected: ((String) -> Unit)? = null
    /**
     * Called from the image click callback, which only type 1 holders register.
     */
    var onUrlPlayed: ((String) -> Unit)? = null
    var touchListener: (View?, MotionEvent) -> Unit = NoOpTouchHandler

    /**
     * Live list from the data source, so indexes match adapter positions, including positions that
     * are not real ones.
     */
    val items: MutableList<CarouselCharacterItem>
        get() = dataSource.items

    /** Where the pages' items are kept; setting its models puts them into the loop. */
    internal fun itemStore(): LoopingDataSource<CarouselCharacterItem> = dataSource

    // 0: video, 1: image; 2 and 3 are the same kinds at positions that are not real ones
    override fun getItemViewType(position: Int): Int {
        // A when used as a value without else compiles only if these two kinds cover every
        // CarouselCharacterItem.
        return if(dataSource.isRealPosition(position)) {
            when (items[position]) {
                is CarouselCharacterVideoItem -> 0
                is CarouselCharacterImageItem -> 1
            }
        }else{
            // Example: a video item at a position that is not real gets type 2, which is built as
            // a static holder over an image view, not a player.
            when (items[position]) {
                is CarouselCharacterVideoItem -> 2
                is CarouselCharacterImageItem -> 3
            }
        }
    }

    private fun createVideoView(): CarouselCharacterVideoPlayerView {
        return CarouselCharacterVideoPlayerView(context).also {
            it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // Returning true consumes every event, so the view's own touch handling never runs.
            it.setOnTouchListener { view, event ->
                touchListener.invoke(view, event)
                true
            }
            it.onSeekEnd = { url -> onUrlSelected?.invoke(url) }
        }
    }

    private fun createImageView(): CrashSimpleDraweeView {
        return CrashSimpleDraweeView(context).also {
            it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            it.setOnTouchListener { view, event ->
                touchListener.invoke(view, event)
                true
            }
            // Black placeholder is drawn while the image is not yet loaded.
            val colorDrawable = ColorDrawable(Color.BLACK)
            it.hierarchy = GenericDraweeHierarchyBuilder(it.resources)
                    .setPlaceholderImage(colorDrawable).build()
        }
    }

    /**
     * Only image holders read payloads: if the first payload is "payloads_play_state", the third
     * bindImage argument is false; otherwise, including an empty list, it is true.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        when (holder) {
            is CarouselCharacterVideoViewHolder -> {
                // A mismatched item kind skips binding instead of throwing.
                val item = items[position] as? CarouselCharacterVideoItem ?: return
                holder.bindVideo(item, position)
            }
            is CarouselCharacterImageViewHolder -> {
                val item = items[position] as? CarouselCharacterImageItem ?: return
                holder.bindImage(item, position, payloads.getOrNull(0) as? String != "payloads_play_state")
            }
            is CarouselCharacterStaticVideoViewHolder -> {
                val item = items[position] as? CarouselCharacterVideoItem ?: return
                holder.bindVideo(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                CarouselCharacterVideoViewHolder(createVideoView())
            }
            1 -> {
                CarouselCharacterImageViewHolder(createImageView()).also {
                    it.setImageClickCallback { url -> onUrlPlayed?.invoke(url) }
                }
            }

            // Types 2 and 3 register no image click callback, so their clicks never reach
            // onUrlPlayed.
            2 -> {
                CarouselCharacterStaticVideoViewHolder(createImageView())
            }

            3 -> {
                CarouselCharacterImageViewHolder(createImageView())
            }

            else -> {
                CarouselCharacterVideoViewHolder(createVideoView())
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CarouselCharacterVideoViewHolder -> {
                val item = items[position] as? CarouselCharacterVideoItem ?: return
                holder.bindVideo(item, position)
            }
            is CarouselCharacterImageViewHolder -> {
                val item = items[position] as? CarouselCharacterImageItem ?: return
                // Called without the third argument, so bindImage uses its default there.
                holder.bindImage(item, position)
            }
            is CarouselCharacterStaticVideoViewHolder -> {
                val item = items[position] as? CarouselCharacterVideoItem ?: return
                holder.bindVideo(item, position)
            }
        }
    }
}

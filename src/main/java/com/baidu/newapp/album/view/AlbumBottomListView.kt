/*
 * Shows the picked pictures as a horizontal row of square cells, each with a caption layer laid
 * over the picture that marks its upload state. Callers hand over a new list with setImages, which
 * hides the whole strip when the list is empty and rebinds every cell;
 * setImageItemRefreshingPosition rebinds a single cell. The inner adapter reads the shared models
 * list at bind time, so a list changed by its caller after setImages shows the change only at the
 * next rebind. Taps go to the listener given to setOnItemClick, if one is set.
 */
package com.baidu.newapp.album.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The strip of picked pictures at the bottom of the album: each with its upload state (loading,
 * failed with the server's text, network error); a tap goes to the panel's item handler.
 */
open class AlbumBottomListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * The list the adapter reads on every bind; it is replaced only by setImages.
     */
    private var models: List<AlbumBottomImageSelectModel> = emptyList()
    /**
     * Stays null until setOnItemClick is called, and taps do nothing until then.
     */
    private var onItemClick: ((Int, AlbumBottomImageSelectModel) -> Unit)? = null

    /** The item whose upload is being retried. */
    var refreshingPosition = -1
        /**
         * Only setImageItemRefreshingPosition changes it, so the stored position and the cell
         * rebind always happen together.
         */
        private set

    init {
        // Cells are laid out left to right, in list order and not reversed.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = ItemAdapter()
    }

    fun setOnItemClick(listener: (Int, AlbumBottomImageSelectModel) -> Unit) {
        onItemClick = listener
    }

    /**
     * An empty list sets the strip to GONE, so it takes no space at all; any non-empty list shows
     * it again. Every cell is then rebound, because the old and new lists are not compared.
     */
    fun setImages(images: List<AlbumBottomImageSelectModel>) {
        models = images
        visibility = if (images.isEmpty()) GONE else VISIBLE
        adapter?.notifyDataSetChanged()
    }

    /** How many of the strip's pictures are uploaded (and may be confirmed). */
    var confirmCount = 0
        private set

    fun setUploadConfirmStatus(count: Int) {
        confirmCount = count
    }

    /**
     * Only the cell at position is rebound, not the whole strip.
     */
    fun setImageItemRefreshingPosition(position: Int) {
        refreshingPosition = position
        adapter?.notifyItemChanged(position)
    }

    private inner class ItemAdapter : Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // Converts 56 dp into pixels for a square cell; at a density of 3 this gives 168 px on
            // each side.
            val size = (56 * resources.displayMetrics.density).toInt()
            val cell = FrameLayout(parent.context).apply { layoutParams = LayoutParams(size, size) }
            val image = SimpleDraweeView(parent.context)
            val state = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                textSize = 10f
            }
            // Both children fill the cell (-1 is MATCH_PARENT). The state text is added second, so
            // it is drawn over the picture.
            cell.addView(image, FrameLayout.LayoutParams(-1, -1))
            cell.addView(state, FrameLayout.LayoutParams(-1, -1))
            return ItemHolder(cell, image, state)
        }

        override fun getItemCount(): Int = models.size

        /**
         * The model is read at bind time, so the cell shows the list that setImages held when the
         * cell was bound.
         */
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val model = models[position]
            holder.image.setImageURI(model.uriStr)
            // LOADING shows an ellipsis. FAILED and ABNORMAL show the model's content text, or
            // nothing when it is null. Every other status shows no text.
            holder.state.text = when (model.status) {
                AlbumBottomImageSelectType.LOADING -> "…"
                AlbumBottomImageSelectType.FAILED, AlbumBottomImageSelectType.ABNORMAL -> model.content ?: ""
                else -> ""
            }
            // Any status other than NORMAL, LOADING included, gets a half-transparent black layer.
            // The hex value is a Long literal, so toInt is needed to get the ARGB Int.
            holder.state.setBackgroundColor(if (model.status == AlbumBottomImageSelectType.NORMAL) Color.TRANSPARENT else 0x80000000.toInt())
            // The position is read when the tap happens, so it follows moves made since binding.
            // The model is the one captured at bind time.
            holder.itemView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition, model) }
        }
    }

    private class ItemHolder(view: FrameLayout, val image: SimpleDraweeView, val state: TextView) : ViewHolder(view)
}

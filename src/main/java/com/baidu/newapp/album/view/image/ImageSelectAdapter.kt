/*
 * Backs a RecyclerView of selected images, with a trailing add button in the NORMAL_BIG and
 * NORMAL_SMALL modes. Users can drag items to reorder them, click an item to preview or upload it,
 * and add more through an external picker. All paths change the shared selectedDataList and then
 * notify the adapter. Every notification reaches DataChangeObserver, which posts a renumbering so
 * that each struct's index matches its position after layout. The adapter must be attached to a
 * RecyclerView before any data change, because bindedRecyclerView is lateinit and those paths read
 * it.
 */
package com.baidu.newapp.album.view.image

import app.agent.AgentPickerLauncher.AgentPickerLauncherHolder
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import com.baidu.newapp.album.activity.LocalPhotoPreviewActivity
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.newapp.album.view.image.item.ImageSelectAddBtn
import com.baidu.newapp.album.view.image.item.ImageSelectItemView
import com.baidu.newapp.album.view.image.item.ImageSelectItemView.ImageItemViewListener
import com.baidu.newapp.publisher.CommunityImageStruct
import com.baidu.newapp.publisher.ImageUploadStatus
import com.baidu.searchbox.appframework.BdBoxActivityManager
import drag.ItemDragCallback
import drag.ItemDragCallback.ImageItemCallback
import drag.ItemViewHolder
import manual.ManualConfig

class ImageSelectAdapter(
        private var selectedDataList: MutableList<CommunityImageStruct>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageItemCallback, ImageItemViewListener {

    /**
     * Set only in onAttachedToRecyclerView; notifyAfterLayout, refreshItemViews and
     * PickedImageCallback throw if they run before this is assigned.
     */
    lateinit var bindedRecyclerView: RecyclerView
    private var orderChanged = false
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Assigned to the add button in onCreateViewHolder, so only the most recently created add
     * button hears count changes.
     */
    var itemCountListener: ItemCountListener? = null
    /**
     * Defaults to NORMAL_BIG; switchToAlbumLayout is the only member that changes it, and album
     * mode hides the add button.
     */
    private var layoutMode = ItemLayoutMode.NORMAL_BIG
    var onSelectedListChanged: ((List<String>) -> Unit)? = null
    var onItemRemoved: ((String) -> Unit)? = null
    var onPreviewCallback: ((CommunityImageStruct) -> Unit)? = null
    var onItemMoved: ((MutableList<CommunityImageStruct>, Int, Int) -> Unit)? = null
    var onNeedUpload: ((CommunityImageStruct) -> Unit)? = null
    var needRequest: Boolean = false
    /**
     * Read only when an image view is created, so changing it affects only views created
     * afterward.
     */
    var enableRotationAnimal = false
    var manualConfig: ManualConfig? = null
    var displayFlag: Int = 0

    init {
        // Routes every change notification, including the adapter's own, to a posted renumbering
        // of struct indices.
        registerAdapterDataObserver(DataChangeObserver(this))
    }

    override fun removeImage(struct: CommunityImageStruct) {
        // struct.index can be stale until the posted renumbering runs, so the entry at that index
        // is checked by identity first; on a mismatch the whole list is rebound instead of
        // removing the wrong item.
        if (struct.index < selectedDataList.size && selectedDataList[struct.index] == struct) {
            selectedDataList.removeAt(struct.index)
            onItemRemoved?.invoke(struct.uri.toString())
            itemCountListener?.onCountChanged(selectedDataList.size)
            notifyItemRemoved(struct.index)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun onItemClicked(struct: CommunityImageStruct) {
        // Images not yet uploaded in the manual or album modes trigger the upload callback instead
        // of the preview.
        if (ImageUploadStatus.NOT_UPLOAD == struct.status
                && (layoutMode == ItemLayoutMode.NORMAL_MANUAL || layoutMode == ItemLayoutMode.LAYOUT_ALBUM)) {
            onNeedUpload?.invoke(struct)
        } else {
            openPreview(struct)
        }
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Example: with [A,B,C], moving 0 to 2 removes A to give [B,C], then inserts it at 2 to
        // give [B,C,A].
        if (fromPosition < selectedDataList.size && toPosition < selectedDataList.size) {
            val struct = selectedDataList[fromPosition]
            selectedDataList.removeAt(fromPosition)
            selectedDataList.add(toPosition, struct)
            notifyItemMoved(fromPosition, toPosition)
            orderChanged = true
            onItemMoved?.invoke(selectedDataList, fromPosition, toPosition)
        }
    }

    override fun getItemCount(): Int {
        // Example: three images in NORMAL_BIG give four items, and position 3 is the add button.
        return if (!hasAddButton()) selectedDataList.size else selectedDataList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // 1000: add button after the last image, 0: image item
        if (hasAddButton() && position == selectedDataList.size) {
            return 1000
        } else {
            return 0
        }
    }

    private fun openPreview(struct: CommunityImageStruct) {
        val intent = Intent(AppContextHolder.getContext(), LocalPhotoPreviewActivity::class.java)
        // The preview opens at the clicked item's current list position, which is found by lookup
        // rather than by its possibly stale index field.
        intent.putExtra("position", selectedDataList.indexOf(struct))
        val previewImageStructList = ArrayList<ImageStruct>()
        for (selectedItem in selectedDataList) {
            // Only each item's name goes into the preview list.
            val previewImageStruct = ImageStruct(selectedItem.name)
            previewImageStructList.add(previewImageStruct)
        }
        intent.putParcelableArrayListExtra("imageList", previewImageStructList)
        intent.putExtra("isHideHeaderAndBottom", true)
        intent.putExtra("showIndex", true)
        LocalPhotoPreviewActivity.Companion.startForResult(
                BdBoxActivityManager.getTopActivity(),
                intent,
                32770
        )
    }

    private fun hasAddButton(): Boolean {
        // Both count and view type depend on this, so getItemCount and getItemViewType always
        // agree on the extra slot.
        return layoutMode == ItemLayoutMode.NORMAL_BIG || layoutMode == ItemLayoutMode.NORMAL_SMALL
    }

    private fun bindViewHolder(holder: ItemViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                (holder.itemView as ImageSelectItemView).apply {
                    // The optional config and the request flag are pushed to the view on every
                    // bind, so recycled views pick up current values.
                    this@ImageSelectAdapter.manualConfig?.let { setManualConfig(it) }
                    setNeedRequest(this@ImageSelectAdapter.needRequest)
                    setData(
                            selectedDataList[position], layoutMode,
                            this@ImageSelectAdapter, displayFlag
                    )
                }
            }

            1000 -> {
                (holder.itemView as ImageSelectAddBtn).setBtnSize(layoutMode)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = when (viewType) {
            0 -> ItemViewHolder(
                    ImageSelectItemView(
                            parent.context,
                            layoutMode
                    ).apply {
                        setEnableRotationAnimal(this@ImageSelectAdapter.enableRotationAnimal)
                    }
            ).also { holder ->
                holder.itemView.setOnTouchListener { v, event -> holder.handleItemTouch(this, v, event) }
            }

            1000 -> ItemViewHolder(
                    ImageSelectAddBtn(
                            parent.context,
                            layoutMode
                    ).apply {
                        setOnClickListener { v ->
                            parent.openImagePicker(this@ImageSelectAdapter, v)
                        }
                        // The new button gets the current count at once, and later counts arrive
                        // through itemCountListener.
                        onCountChanged(selectedDataList.size)
                        itemCountListener = this
                    }
            )

            else -> ItemViewHolder(View(parent.context))
        }
        return holder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        bindedRecyclerView = recyclerView
        // The drag helper is created per attachment, and handleItemTouch relies on it to start
        // drags.
        itemTouchHelper = ItemTouchHelper(ItemDragCallback(this)).apply { attachToRecyclerView(recyclerView) }
        itemCountListener?.onCountChanged(selectedDataList.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindViewHolder(holder as ItemViewHolder, position)

    fun notifyAfterLayout() {
        // Posting delays the renumbering until the pending layout has run, so
        // findViewHolderForLayoutPosition sees the new positions.
        bindedRecyclerView.post { refreshItemViews(this) }
    }

    fun setImageList(newList: List<CommunityImageStruct>) {
        selectedDataList.clear()
        // The list object itself is kept and refilled, so callers holding selectedDataList see the
        // new contents.
        selectedDataList.addAll(newList)
        notifyAfterLayout()
        // The list-changed and count listeners are told only in the modes that show the add
        // button.
        if (layoutMode == ItemLayoutMode.NORMAL_BIG || layoutMode == ItemLayoutMode.NORMAL_SMALL) {
            onSelectedListChanged?.invoke(selectedDataList.map { it.uri.toString() })
            itemCountListener?.onCountChanged(selectedDataList.size)
        }
        notifyDataSetChanged()
    }

    fun switchToAlbumLayout() {
        layoutMode = ItemLayoutMode.LAYOUT_ALBUM
    }

    private class DataChangeObserver(private val adapter: ImageSelectAdapter) : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            adapter.notifyAfterLayout()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapter.notifyAfterLayout()
        }

        override fun onItemRangeChanged(
                positionStart: Int, itemCount: Int, payload: Any?
        ) {
            adapter.notifyAfterLayout()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapter.notifyAfterLayout()
        }

        override fun onItemRangeMoved(
                fromPosition: Int, toPosition: Int, itemCount: Int
        ) {
            adapter.notifyAfterLayout()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            adapter.notifyAfterLayout()
        }
    }

    companion object {
        // Starts dragging when the finger moves or is cancelled more than 100 ms after touching down
        @JvmStatic
        fun ItemViewHolder.handleItemTouch(adapter: ImageSelectAdapter, v: View, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_MOVE || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                // Example: a down at 1000 ms and a move at 1150 ms give 150 > 100 and start a
                // drag; a move at 1050 ms does not. Returning false lets the view keep handling
                // the touch.
                if ((event.eventTime - event.downTime) > 100) {
                    adapter.itemTouchHelper?.startDrag(this)
                }
            }
            return false
        }

        @JvmStatic
        fun ViewGroup.openImagePicker(adapter: ImageSelectAdapter, v: View) {
            AgentPickerLauncherHolder.getLauncher().showPicker(
                    context as? Activity ?: BdBoxActivityManager.getRealTopActivity(),
                    20,
                    true,
                    adapter.selectedDataList.size,
                    true,
                    PickedImageCallback(adapter)
            )
        }

        // Renumbers the items and lets the visible item views update
        @JvmStatic
        fun refreshItemViews(adapter: ImageSelectAdapter) {
            // Renumbers every struct first, so refreshIndex reads final values.
            for (i in 0 until adapter.selectedDataList.size) {
                adapter.selectedDataList[i].index = i
            }
            for (i in 0 until adapter.selectedDataList.size) {
                // The loop stops at the list size, so the add button is never visited; views that
                // are not laid out return null and are skipped.
                adapter.bindedRecyclerView.findViewHolderForLayoutPosition(i)?.itemView?.let {
                    (it as? ImageSelectItemView)?.refreshIndex()
                }
            }
        }
    }

    private class PickedImageCallback(private val adapter: ImageSelectAdapter) : (List<CommunityImageStruct>) -> Unit {

        override fun invoke(pickedImageList: List<CommunityImageStruct>) {
            adapter.apply {
                // Picked images are appended after the existing ones.
                selectedDataList.addAll(pickedImageList)
                onSelectedListChanged?.invoke(selectedDataList.map { it.uri.toString() })
                itemCountListener?.onCountChanged(selectedDataList.size)
                notifyDataSetChanged()
                // The scroll target equals the new list size. Example: 2 existing plus 3 picked
                // gives position 5, which is the add button's slot when it is shown.
                bindedRecyclerView.scrollToPosition(selectedDataList.size)
            }
        }
    }
}

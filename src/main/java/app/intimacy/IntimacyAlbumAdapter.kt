/*
 * Feeds a list of PhotoGroup entries into a RecyclerView and builds each row as an
 * IntimacyAlbumItemView. Call updateData before rows appear: it replaces the list and stores
 * interactive, selectedPosition and sourceTag. Those flags reach a row only when
 * onCreateViewHolder constructs it, so rows that are reused keep the values from when they were
 * built. Binding gives each row its group and the current horizontal scroll offset of the
 * RecyclerView the adapter is attached to.
 */
package app.intimacy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.companion.profile.PhotoGroup
import com.baidu.xiaoyan.profile.chat.album.IntimacyAlbumItemView

class IntimacyAlbumAdapter : RecyclerView.Adapter<IntimacyAlbumViewHolder>() {

    private var items = mutableListOf<PhotoGroup>()
    private var charaId: String? = null
    private var interactive=false
    private var selectedPosition=-1

    private var sourceTag:String? = null

    private var attachedRecyclerView: RecyclerView? = null

    private var listenTarget: RecyclerView? = null

    /**
     * Only rows created after this call get the scroll listener attached.
     */
    fun setListenTarget(listenTarget: RecyclerView){
        this.listenTarget = listenTarget
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: IntimacyAlbumViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: IntimacyAlbumViewHolder, position: Int) {
        (holder.itemView as? IntimacyAlbumItemView)?.bind(charaId, items[position], attachedRecyclerView?.computeHorizontalScrollOffset())

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntimacyAlbumViewHolder {
        val itemView = IntimacyAlbumItemView(parent.context,interactive, selectedPosition,sourceTag)

        listenTarget?.let {
            itemView.attachScrollListener(it)
        }
        return IntimacyAlbumViewHolder(itemView)
    }

    fun updateData(charaId: String, list: List<PhotoGroup>,interactive: Boolean,selectedPosition: Int,sourceTag:String?) {
        this.charaId = charaId
        items.clear()
        items.addAll(list)
        this.interactive=interactive
        this.selectedPosition=selectedPosition
        this.sourceTag=sourceTag
        // This rebinds every row with the new list and charaId.
        notifyDataSetChanged()
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stored so bindItem can read the scroll offset; until attachment, bind receives null for
        // it.
        this.attachedRecyclerView = recyclerView
    }

}

/*
 * Holds album entries for a RecyclerView. setData stores a character id and replaces the list, and
 * each row is a DailyAlbumItemView bound to that id and one entry.
 */
package album

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.companion.profile.MediaTypeConfig
import com.baidu.xiaoyan.profile.chat.album.daily.DailyAlbumItemView

class DailyAlbumAdapter : RecyclerView.Adapter<DailyAlbumViewHolder>() {

    private var charaId: String? = null
    private val items = mutableListOf<Any>()

    /**
     * The list is cleared before adding, so repeated calls replace the rows instead of appending,
     * and every row is redrawn.
     */
    fun setData(charaId: String, list: List<Any>) {
        this.charaId = charaId
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyAlbumViewHolder {
        val context = parent.context
        val view = DailyAlbumItemView(context)
        return DailyAlbumViewHolder(view)
    }


    override fun getItemCount(): Int {
       return items.size
    }

    /**
     * Every item must be a MediaTypeConfig, or this unchecked cast throws while binding.
     */
    override fun onBindViewHolder(holder: DailyAlbumViewHolder, position: Int) {
        (holder.itemView as? DailyAlbumItemView)?.bind(charaId, items[position] as MediaTypeConfig)
    }

}

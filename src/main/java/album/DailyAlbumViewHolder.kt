/*
 * Holds one DailyAlbumItemView row for DailyAlbumAdapter and adds no state.
 */
package album

import androidx.recyclerview.widget.RecyclerView
import com.baidu.xiaoyan.profile.chat.album.daily.DailyAlbumItemView

class DailyAlbumViewHolder(itemView: DailyAlbumItemView) : RecyclerView.ViewHolder(itemView) {
}

/*
 * Wraps an IntimacyAlbumItemView so the album adapter can hold and recycle it.
 */
package app.intimacy

import androidx.recyclerview.widget.RecyclerView
import com.baidu.xiaoyan.profile.chat.album.IntimacyAlbumItemView

class IntimacyAlbumViewHolder(itemView: IntimacyAlbumItemView) : RecyclerView.ViewHolder(itemView)

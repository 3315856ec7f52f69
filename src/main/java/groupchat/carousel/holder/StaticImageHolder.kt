/*
 * Shows a video item's bgPic as the background of a static image view, so a video entry is
 * displayed without any player.
 */
package groupchat.carousel.holder

import androidx.recyclerview.widget.RecyclerView
import app.player.event.GroupChatCarouselCharacterVideoItem
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.viewholder.GroupChatCarouselCharacterStaticImageView

class StaticImageHolder(private val imageView:GroupChatCarouselCharacterStaticImageView):RecyclerView.ViewHolder(imageView) {


    fun bind(item: GroupChatCarouselCharacterVideoItem, position:Int){
        imageView.setBgImageUrl(item.bgPic)
    }

}

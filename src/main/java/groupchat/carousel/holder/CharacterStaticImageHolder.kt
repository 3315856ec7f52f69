/*
 * Binds only the item's url as the background of a static character image view; position and the
 * character are ignored.
 */
package groupchat.carousel.holder

import androidx.recyclerview.widget.RecyclerView
import app.player.event.GroupChatCarouselCharacterImageItem
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.viewholder.GroupChatCarouselCharacterStaticImageView

class CharacterStaticImageHolder(private val imageView:GroupChatCarouselCharacterStaticImageView):RecyclerView.ViewHolder(imageView){

    fun bind(item: GroupChatCarouselCharacterImageItem, position:Int){
        imageView.setBgImageUrl(item.url)
    }
}

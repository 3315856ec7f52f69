/*
 * Binds a carousel character image item to a dynamic image view, and while the item is playing it
 * schedules a delayed callback that hands the item's url to clickAction. Payload rebinds either
 * just reschedule that callback or just toggle content visibility.
 */
package groupchat.carousel.holder

import androidx.recyclerview.widget.RecyclerView
import app.player.event.GroupChatCarouselCharacterImageItem
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.viewholder.GroupChatCarouselCharacterDynamicImageView

class CharacterDynamicImageHolder(private val imageView:GroupChatCarouselCharacterDynamicImageView):RecyclerView.ViewHolder(imageView) {

    /**
     * Set by the owner; if it is still null when the timer fires, nothing happens.
     */
    var clickAction:((String) -> Unit)? = null
    private var autoPlayMover: Runnable? = null

    fun bind(item: GroupChatCarouselCharacterImageItem, position:Int){
        schedulePlayMove(item, position)
        imageView.setBgImageUrl(item.url)
        imageView.bindCharacter(item.character)
    }

    // The runnable is rebuilt for each item; while playing it hands the url to clickAction after 2 s
    private fun schedulePlayMove(item: GroupChatCarouselCharacterImageItem, position: Int){
        // Removing the earlier runnable first stops a recycled holder from firing a stale item's
        // url.
        autoPlayMover?.let {
            imageView.removeCallbacks(it)
        }
        autoPlayMover = Runnable { clickAction?.invoke(item.url) }
        if(item.isPlaying){
            imageView.postDelayed(autoPlayMover, 2000)
        }
    }


    fun bindPayloads(item: GroupChatCarouselCharacterImageItem,position:Int, payloads:List<String>){
        for (payload in payloads) {
            // Payloads run in list order, and any unknown payload falls back to a full bind, which
            // also reschedules.
            when(payload){
                "payloads_play_state" -> {
                    schedulePlayMove(item, position)
                }
                "payloads_character_visibility" -> {
                    imageView.setContentVisible(item.character.isVisible)
                }
                else -> bind(item, position)

            }
        }
    }

}

/*
 * Drives a character video player view from a carousel video item. Each bind first applies the
 * item's playerState code to the player and then binds the character. Only the codes 4, 8, 3, 10
 * and 0 trigger an action, and any other value leaves the player as it is.
 */
package groupchat.carousel.holder

import androidx.recyclerview.widget.RecyclerView
import app.player.event.GroupChatCarouselCharacterVideoItem
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.video.GroupChatCarouselCharacterVideoPlayerView

class VideoPlayerHolder(private val videoPlayerView:GroupChatCarouselCharacterVideoPlayerView):RecyclerView.ViewHolder(videoPlayerView) {

    fun bind(item: GroupChatCarouselCharacterVideoItem, position: Int){
        updatePlayerState(item, position)
        videoPlayerView.bindCharacter(item.character)
    }

    private fun updatePlayerState(item: GroupChatCarouselCharacterVideoItem, position: Int) {
        when (item.playerState) {
            4 -> {
                videoPlayerView.pausePlayback()
                videoPlayerView.scheduleReplay()
            }
            8 -> {
                videoPlayerView.releasePlayer()
            }
            3 -> {
                // A null answer counts as not playing, and returning here exits only
                // updatePlayerState, so bind still binds the character.
                if(videoPlayerView.isPlayingUrl(item.url) == true){
                    return
                }
                videoPlayerView.loadUrl(item.url)
                videoPlayerView.setPlaceHolderImageUrl(item.bgPic)
                videoPlayerView.resumePlayback()
            }
            10 -> {
                videoPlayerView.showCover()
            }
            0 -> {
                // An empty bgPic keeps whatever placeholder was set before.
                if (item.bgPic.isNotEmpty()) {
                    videoPlayerView.setPlaceHolderImageUrl(item.bgPic)
                }
            }
        }

    }

}

/*
 * Drives a carousel player view from the item's player state code, mapping each of five codes to
 * its own player calls; any other code does nothing.
 */
package app.carousel

import androidx.recyclerview.widget.RecyclerView
import app.carousel2.CarouselCharacterVideoItem
import com.baidu.xiaoyan.home.discovery.item.carousel.adapter.CarouselCharacterVideoPlayerView

class CarouselCharacterVideoViewHolder(private val videoPlayerView: CarouselCharacterVideoPlayerView) : RecyclerView.ViewHolder(videoPlayerView) {
    fun bindVideo(video: CarouselCharacterVideoItem, position: Int) {
        // The item's player state code decides what the player view does.
        when (video.playerState) {
            0 -> {if (video.bgPic.isNotEmpty()) videoPlayerView.setPlaceHolderImageUrl(video.bgPic)}
            8 -> {videoPlayerView.showPlayer()}
            10 -> {videoPlayerView.releasePlayer()}
            3 -> {
                // Skips preparing again when the view already plays this url, so repeated binds
                // don't restart playback; a null result from isPlayingUrl counts as not playing.
                if (videoPlayerView.isPlayingUrl(video.url) == true) return
                videoPlayerView.prepareVideo(video.url)
                videoPlayerView.resumePlayer()
            }//url had playing, return
            4 -> {videoPlayerView.pausePlayer(); videoPlayerView.scheduleSeekToStart()}
        }
    }
}

/*
 * Builds its only view, the player, in code, then feeds it the placeholder picture and the video
 * URL from the intent; either extra may be missing, and that step is then skipped. The player
 * follows the activity's resume and pause and is released on destroy.
 */
package com.baidu.xiaoyan.chat.landing.micromotion

import android.os.Bundle
import com.baidu.newapp.appframework.BaseActivity

/**
 * Full-screen preview of a character's micro-motion video: the still picture
 * ("video_preview_bg_image_url") until the looping, muted video ("video_preview_url") plays.
 */
class MicroVideoPreviewActivity : BaseActivity() {
    lateinit var player: MicroMotionVideoPlayerView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = MicroMotionVideoPlayerView(this)
        setContentView(player)
        intent.getStringExtra("video_preview_bg_image_url")?.let { player.setPlaceHolderImageUrl(it) }
        intent.getStringExtra("video_preview_url")?.let { player.loadVideo(it) }
    }

    override fun onResume() {
        super.onResume()
        player.onResume()
    }

    override fun onPause() {
        super.onPause()
        player.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.releasePlayer()
    }
}

/*
 * One tile of the daily album. The cover is loaded from the config's label URL, and a video badge
 * is shown only when type is "video". The click handler reads the characterId and config stored by
 * bind.
 */
package com.baidu.xiaoyan.profile.chat.album.daily

import android.content.Context
import android.graphics.PointF
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.companion.profile.MediaTypeConfig
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.R
import com.facebook.drawee.view.SimpleDraweeView
import app.rolecard.RoleCardTracker

class DailyAlbumItemView(context: Context) : LinearLayout(context) {

    private var coverView: SimpleDraweeView
    private var videoIcon: ImageView? = null
    private var characterId = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.xiaoyan_profile_room_daily_item, this)
        coverView = findViewById(R.id.intimacy_photo_cover)
        videoIcon = findViewById(R.id.iv_video_icon)
        // Each click logs an "album" event for the bound character, then runs the config's action
        // if set. Before bind, characterId is empty and albumData is null, so only the log runs.
        setOnClickListener {
            RoleCardTracker(characterId).logEventWithJson("album", RoleCardTracker(characterId).discoverParams())
            albumData?.action?.invoke()
        }
    }

    private var albumData: MediaTypeConfig? = null

    fun bind(characterId: String?, data: MediaTypeConfig) {
        // A null id is stored as an empty string.
        this.characterId = characterId ?: ""
        albumData = data
        coverView.setImageURI(data.label)

        Log.d(
            "DailyAlbumItemView",
            "fresco isUIThread: " + UiThreadUtils.isOnUiThread()
        )

        // A focus point of (0.5, 0) keeps the top centre of the cover visible when the image is
        // cropped.
        coverView.hierarchy.setActualImageFocusPoint(PointF(0.5f, 0f))
        if (data.type == "video") {
            videoIcon?.visibility = VISIBLE
        } else {
            videoIcon?.visibility = GONE
        }
    }

}

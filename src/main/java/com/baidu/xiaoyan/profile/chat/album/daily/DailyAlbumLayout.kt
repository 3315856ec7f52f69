/*
 * Daily counterpart of IntimacyAlbumLayout. It uses the same title layout and margins, above a
 * horizontal DailyAlbumRecyclerView. setData shows a fixed daily title and icon instead of level
 * data, then passes the profile's videos to the list.
 */
package com.baidu.xiaoyan.profile.chat.album.daily

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.companion.profile.CompanionProfile
import com.baidu.xiaoyan.R
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.facebook.drawee.view.SimpleDraweeView

class DailyAlbumLayout(context: Context) : LinearLayout(context) {

    private val albumList: DailyAlbumRecyclerView
    private val titleView = LayoutInflater.from(context).inflate(R.layout.xiaoyan_profile_room_intimacy_album_title, null)

    init {
        orientation = VERTICAL
        // These are RecyclerView.LayoutParams with full width and content height, matching an item
        // placed in a RecyclerView.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //标题区域左边距
        lp.leftMargin = resources.getDimensionPixelOffset(R.dimen.dp_20)
        addView(titleView, lp)

        albumList = DailyAlbumRecyclerView(context)
        lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_14)
        //容器自身下留20的间距
        lp.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_20)
        addView(albumList, lp)
    }

    fun setData(characterId: String, data: CompanionProfile) {
        // If videos is null, the method returns before any view is touched. An empty list still
        // reaches the adapter.
        val videos = data.videos ?: return

        val intimacyTitle = findViewById<StrokePaddingTextView>(R.id.tv_intimacy_album_title)
        // The title and icon are constant here; only the list depends on the profile.
        val title: String = intimacyTitle.resources.getString(R.string.xiaoyan_roomDailyTitle)
        intimacyTitle.text = title

        val iconLevel = findViewById<SimpleDraweeView>(R.id.civ_intimacy_album_icon_level)
        // This reuses the level-icon view from the shared title layout, showing a fixed daily
        // drawable.
        iconLevel.setImageResource(com.baidu.xiaoyan.R.drawable.xiaoyan_icon_daily)

        albumList.setAlbumList(characterId, videos)
    }

}

/*
 * A horizontal list that owns a DailyAlbumAdapter. It has side padding that items may scroll into
 * because clipping is off. setAlbumList hands the character id and media list straight to the
 * adapter.
 */
package com.baidu.xiaoyan.profile.chat.album.daily

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import album.DailyAlbumAdapter
import com.baidu.xiaoyan.R
import app.companion.profile.MediaTypeConfig

class DailyAlbumRecyclerView(context: Context) : RecyclerView(context) {

    private val adapter = DailyAlbumAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        //左右间距
        var hSpace = resources.getDimension(R.dimen.dp_16).toInt()
        setPadding(hSpace, 0, hSpace, 0)

        clipChildren = false
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER
        setAdapter(adapter)
    }

    /**
     * This replaces the adapter's contents through setData.
     */
    fun setAlbumList(characterId: String, list: List<MediaTypeConfig>) {
        adapter.setData(characterId, list)
    }

}

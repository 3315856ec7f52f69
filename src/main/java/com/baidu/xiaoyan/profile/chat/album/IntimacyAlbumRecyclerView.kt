/*
 * A horizontal list that owns an IntimacyAlbumAdapter and passes calls straight to it.
 * attachParent sets the adapter's listen target, and setAlbumList replaces its data.
 */
package com.baidu.xiaoyan.profile.chat.album

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.xiaoyan.R
import app.intimacy.IntimacyAlbumAdapter
import app.companion.profile.PhotoGroup

class IntimacyAlbumRecyclerView(context: Context) : RecyclerView(context) {

    private val adapter = IntimacyAlbumAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        //左右间距
        var hSpace = resources.getDimension(R.dimen.dp_16).toInt()
        // The side padding is getDimension truncated to whole pixels.
        setPadding(hSpace, 0, hSpace, 0)

        // With clipping off, items can draw into the side padding and scroll under it instead of
        // being cut at its edge.
        clipChildren = false
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER
        setAdapter(adapter)
    }

    fun attachParent(parent: RecyclerView){
        adapter.setListenTarget(parent)
    }

    fun setAlbumList(
        characterId: String,
        list: List<PhotoGroup>,
        unlocked: Boolean,
        charaLevel:Int,
        sourceTag:String?
    ) {
        adapter.updateData(characterId, list, unlocked,charaLevel,sourceTag)
    }

}

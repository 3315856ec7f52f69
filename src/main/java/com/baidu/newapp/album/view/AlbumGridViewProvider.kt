/*
 * Supplies the RecyclerView under ugc_item_gridview in the album view, running findViewById again
 * on every invoke.
 */
package com.baidu.newapp.album.view

import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R
import kotlin.jvm.functions.Function0

internal class AlbumGridViewProvider(private val albumView: AlbumView) : Function0<RecyclerView> {
    override fun invoke(): RecyclerView {
        return albumView.findViewById(
            R.id.ugc_item_gridview
        )
    }
}

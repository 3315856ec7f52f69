/*
 * Looks up the HeightListView under ugc_album_list in the album view, repeating the lookup on each
 * call.
 */
package com.baidu.newapp.album.view

import com.wantalk.xiaoyan.R
import kotlin.jvm.functions.Function0

internal class AlbumListViewProvider(private val albumView: AlbumView) : Function0<HeightListView> {
    override fun invoke(): HeightListView {
        return albumView.findViewById(
            R.id.ugc_album_list
        )
    }
}

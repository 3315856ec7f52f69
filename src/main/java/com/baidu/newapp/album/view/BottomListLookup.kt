/*
 * Looks up the bottom_list AlbumBottomListView in the given AlbumView, searching anew on every
 * invocation.
 */
package com.baidu.newapp.album.view

import com.wantalk.xiaoyan.R

internal class BottomListLookup(private val albumView: AlbumView) : Function0<AlbumBottomListView> {
    override fun invoke(): AlbumBottomListView {
        return albumView.findViewById(R.id.bottom_list)
    }
}

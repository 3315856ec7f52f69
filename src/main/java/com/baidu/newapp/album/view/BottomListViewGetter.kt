/*
 * Function object returning the owner's album_layout_bottom_panel child as an AlbumBottomListView,
 * or null when no such view exists.
 */
package com.baidu.newapp.album.view

import com.wantalk.xiaoyan.R

internal class BottomListViewGetter(private val owner: AlbumFloatView) : Function0<AlbumBottomListView?> {
    override fun invoke(): AlbumBottomListView? {
        return owner.findViewById<AlbumBottomListView>(R.id.album_layout_bottom_panel)
    }
}

package com.baidu.newapp.album.view

import androidx.recyclerview.widget.RecyclerView

/**
 * touchEnabled changes only on scroll callbacks and keeps its old value until the first one.
 */
internal class AlbumScrollListener(private val albumView: AlbumView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // true while the list is scrolled to its top
        albumView.touchEnabled = !recyclerView.canScrollVertically(-1)
    }
}

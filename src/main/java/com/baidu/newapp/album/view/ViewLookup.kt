package com.baidu.newapp.album.view

import android.view.View
import com.wantalk.xiaoyan.R

/**
 * Returns the view_line view from albumView, or null when absent.
 */
internal class ViewLookup(private val albumView: AlbumView) : Function0<View?> {
    override fun invoke(): View? {
        return albumView.findViewById(R.id.view_line)
    }
}

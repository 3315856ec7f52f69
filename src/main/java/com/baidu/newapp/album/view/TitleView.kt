/*
 * Function object that finds the album_layout_top_title TextView in the owning view, or returns
 * null.
 */
package com.baidu.newapp.album.view

import android.widget.TextView
import com.wantalk.xiaoyan.R

internal class TitleView(private val owner: AlbumFloatView) : Function0<TextView?> {

    override fun invoke(): TextView? {
        return owner.findViewById<TextView>(R.id.album_layout_top_title)
    }
}

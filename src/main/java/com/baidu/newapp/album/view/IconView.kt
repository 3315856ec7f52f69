/*
 * Function object that finds the ugc_album_icon ImageView in the owning AlbumFloatView, or returns
 * null.
 */
package com.baidu.newapp.album.view

import android.widget.ImageView
import com.wantalk.xiaoyan.R

internal class IconView(private val owner: AlbumFloatView) : Function0<ImageView?> {

    override fun invoke(): ImageView? {
        return owner.findViewById<ImageView>(R.id.ugc_album_icon)
    }
}

/*
 * Finds the iv_img ImageView in the given AlbumView on every call; it may return null.
 */
package com.baidu.newapp.album.view

import android.widget.ImageView
import com.wantalk.xiaoyan.R

internal class ImageLookup(private val albumView: AlbumView) : Function0<ImageView?> {
    override fun invoke(): ImageView? {
        return albumView.findViewById(R.id.iv_img)
    }
}

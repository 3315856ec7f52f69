/*
 * Each invocation looks up an ImageView by a fixed numeric id in the owner AlbumFloatView.
 */
package com.baidu.newapp.album.view

import android.widget.ImageView

class ImageViewFinder(private val owner: AlbumFloatView) : Function0<ImageView?> {

    override fun invoke(): ImageView? {
       return owner.findViewById<ImageView>(2131561540)
    }
}

/*
 * Function object that finds the album_layout_float_top view in the owner, or returns null if
 * missing.
 */
package com.baidu.newapp.album.view

import android.view.View
import com.wantalk.xiaoyan.R

internal class ContainerView(private val owner: AlbumFloatView) : Function0<View?> {

    override fun invoke(): View? {
        return owner.findViewById<View>(R.id.album_layout_float_top)
    }
}

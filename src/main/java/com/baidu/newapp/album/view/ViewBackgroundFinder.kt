/*
 * As a Function0, each call searches the owner AlbumFloatView for the plain View with id
 * ugc_photo_list_bg.
 */
package com.baidu.newapp.album.view

import android.view.View
import com.wantalk.xiaoyan.R

class ViewBackgroundFinder(private val owner: AlbumFloatView) : Function0<View?> {

    override fun invoke(): View? {
       return owner.findViewById<View>(R.id.ugc_photo_list_bg)
    }
}

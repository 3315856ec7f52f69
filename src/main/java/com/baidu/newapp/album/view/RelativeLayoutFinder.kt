/*
 * As a Function0, each call searches the owner AlbumFloatView for the RelativeLayout with id
 * float_root_view, repeating the lookup every time.
 */
package com.baidu.newapp.album.view

import android.widget.RelativeLayout
import com.wantalk.xiaoyan.R

class RelativeLayoutFinder(private val owner: AlbumFloatView) : Function0<RelativeLayout?> {

    override fun invoke(): RelativeLayout? {
       return owner.findViewById<RelativeLayout>(R.id.float_root_view)
    }
}

/*
 * As a Function0, each call searches the owner AlbumFloatView for the FrameLayout with id
 * float_root_famelayout, returning nullable.
 */
package com.baidu.newapp.album.view

import android.widget.FrameLayout
import com.wantalk.xiaoyan.R

class FrameLayoutFinder(private val owner: AlbumFloatView) : Function0<FrameLayout?> {

    override fun invoke(): FrameLayout? {
       return owner.findViewById<FrameLayout>(R.id.float_root_famelayout)
    }
}

/*
 * Each invocation searches the owner AlbumFloatView for id ugc_loadding and returns it typed as a
 * nullable LinearLayout.
 */
package com.baidu.newapp.album.view

import android.widget.LinearLayout
import com.wantalk.xiaoyan.R

class LinearLayoutFinder(private val owner: AlbumFloatView) : Function0<LinearLayout?> {

    override fun invoke(): LinearLayout? {
       return owner.findViewById<LinearLayout>(R.id.ugc_loadding)
    }
}

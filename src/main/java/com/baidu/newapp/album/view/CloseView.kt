/*
 * Function object that finds the ugc_close TextView in the owning AlbumFloatView, or returns null.
 */
package com.baidu.newapp.album.view

import android.widget.TextView
import com.wantalk.xiaoyan.R

internal class CloseView(private val owner: AlbumFloatView) : Function0<TextView?> {

    override fun invoke(): TextView? {
        return owner.findViewById<TextView>(R.id.ugc_close)
    }
}

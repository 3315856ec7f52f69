/*
 * Each invocation looks up the TextView with id ugc_photo_count in the owner AlbumFloatView,
 * returning a nullable result.
 */
package com.baidu.newapp.album.view

import android.widget.TextView
import com.wantalk.xiaoyan.R

class FirstTextViewFinder(private val owner: AlbumFloatView) : Function0<TextView?> {

    override fun invoke(): TextView? {
       return owner.findViewById<TextView>(R.id.ugc_photo_count)
    }
}

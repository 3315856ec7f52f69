/*
 * Each invocation searches the owner AlbumFloatView for the TextView with id list_pwd_anim_device,
 * returning a nullable result.
 */
package com.baidu.newapp.album.view

import android.widget.TextView
import com.wantalk.xiaoyan.R

class ThirdTextViewFinder(private val owner: AlbumFloatView) : Function0<TextView?> {

    override fun invoke(): TextView? {
       return owner.findViewById<TextView>(R.id.list_pwd_anim_device)
    }
}

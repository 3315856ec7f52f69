/*
 * Each invocation looks up a RelativeLayout by a fixed numeric id in the owner AlbumFloatView,
 * returning nullable.
 */
package com.baidu.newapp.album.view

import android.widget.RelativeLayout

class RelativeLayoutSecondaryFinder(private val owner: AlbumFloatView) : Function0<RelativeLayout?> {

    override fun invoke(): RelativeLayout? {
       return owner.findViewById<RelativeLayout>(2131559621)
    }
}

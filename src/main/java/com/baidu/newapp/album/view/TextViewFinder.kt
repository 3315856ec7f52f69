/*
 * Each invocation looks up a TextView by a fixed numeric id in the owner AlbumFloatView.
 */
package com.baidu.newapp.album.view

import android.widget.TextView

class TextViewFinder(private val owner: AlbumFloatView) : Function0<TextView?> {

    override fun invoke(): TextView? {
       return owner.findViewById<TextView>(2131561582)
    }
}

/*
 * Each invocation looks up a plain View by a fixed numeric id in the owner.
 */
package com.baidu.newapp.album.view

import android.view.View

class ViewFinder(private val owner: AlbumFloatView) : Function0<View?> {

    override fun invoke(): View? {
       return owner.findViewById<View>(2131561543)
    }
}

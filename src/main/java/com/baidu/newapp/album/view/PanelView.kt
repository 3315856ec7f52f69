/*
 * Function object returning the owner's child view that has this numeric id, or null if none.
 */
package com.baidu.newapp.album.view

import android.view.View

internal class PanelView(private val owner: AlbumFloatView) : Function0<View?> {

    override fun invoke(): View? {
        return owner.findViewById<View>(2131561526)
    }
}

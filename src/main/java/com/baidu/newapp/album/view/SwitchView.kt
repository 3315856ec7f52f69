/*
 * Function object that finds the ugc_select_album view in the owner, or returns null if missing.
 */
package com.baidu.newapp.album.view

import android.view.View
import com.wantalk.xiaoyan.R

internal class SwitchView(private val owner: AlbumFloatView) : Function0<View?> {

    override fun invoke(): View? {
        return owner.findViewById<View>(R.id.ugc_select_album)
    }
}

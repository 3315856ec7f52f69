/*
 * Function object that finds the ugc_switch_any_mode RelativeLayout in the owner; it returns null
 * when the layout lacks that child.
 */
package com.baidu.newapp.album.view

import android.widget.RelativeLayout
import com.wantalk.xiaoyan.R

internal class RootLayout(private val owner: AlbumFloatView) : Function0<RelativeLayout?> {

    override fun invoke(): RelativeLayout? {
        return owner.findViewById<RelativeLayout>(R.id.ugc_switch_any_mode)
    }
}

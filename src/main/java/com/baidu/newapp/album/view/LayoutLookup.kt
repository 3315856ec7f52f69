/*
 * Finds the layout_ugc_album RelativeLayout in the given AlbumView, repeating the lookup on every
 * call.
 */
package com.baidu.newapp.album.view

import android.widget.RelativeLayout
import com.wantalk.xiaoyan.R

internal class LayoutLookup(private val albumView: AlbumView) : Function0<RelativeLayout> {
    override fun invoke(): RelativeLayout {
        return albumView.findViewById(R.id.layout_ugc_album)
    }
}

/*
 * Looks up the ugc_close TextView in the given AlbumView, repeating the search on every
 * invocation.
 */
package com.baidu.newapp.album.view

import android.widget.TextView
import com.wantalk.xiaoyan.R

internal class CloseLookup(private val albumView: AlbumView) : Function0<TextView> {
    override fun invoke(): TextView {
        return albumView.findViewById(R.id.ugc_close)
    }
}

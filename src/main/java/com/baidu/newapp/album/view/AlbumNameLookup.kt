/*
 * Looks up the ugc_album_name TextView in the given AlbumView, searching again on every
 * invocation.
 */
package com.baidu.newapp.album.view

import android.widget.TextView
import com.wantalk.xiaoyan.R

internal class AlbumNameLookup(private val albumView: AlbumView) : Function0<TextView> {
    override fun invoke(): TextView {
        return albumView.findViewById(R.id.ugc_album_name)
    }
}

/*
 * Finds the second_view View in the given AlbumView on every call; it may return null.
 */
package com.baidu.newapp.album.view

import android.view.View
import com.wantalk.xiaoyan.R

internal class SecondViewLookup(private val albumView: AlbumView) : Function0<View?> {
    override fun invoke(): View? {
        return albumView.findViewById(R.id.second_view)
    }
}

/*
 * Finds the third_view View in the given AlbumView on every call, with invoke narrowing the return
 * type to non-null View.
 */
package com.baidu.newapp.album.view

import android.view.View
import com.wantalk.xiaoyan.R

internal class ThirdViewLookup(private val view: AlbumView) : Function0<View?> {
    /**
     * 获取third_view
     */
    override fun invoke(): View {
        return view.findViewById(R.id.third_view)
    }
}

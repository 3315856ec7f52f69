/*
 * Returns the LinearLayout under ugc_original_area from the album view, found again by
 * findViewById on every invoke.
 */
package com.baidu.newapp.album.view

import android.widget.LinearLayout
import com.wantalk.xiaoyan.R
import kotlin.jvm.functions.Function0

internal class OriginalAreaProvider(private val albumView: AlbumView) : Function0<LinearLayout> {
    override fun invoke(): LinearLayout {
        return albumView.findViewById(
            R.id.ugc_original_area
        )
    }
}

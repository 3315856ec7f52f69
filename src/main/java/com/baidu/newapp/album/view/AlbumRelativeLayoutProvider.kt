/*
 * Supplies the RelativeLayout under ugc_append_image_layout, with findViewById's type inferred
 * from the return type and the lookup rerun on each call.
 */
package com.baidu.newapp.album.view

import android.widget.RelativeLayout
import com.wantalk.xiaoyan.R
import kotlin.jvm.functions.Function0

internal class AlbumRelativeLayoutProvider(private val albumView: AlbumView) :
    Function0<RelativeLayout> {
    override fun invoke(): RelativeLayout {
        return albumView.findViewById(
            R.id.ugc_append_image_layout
        )
    }
}

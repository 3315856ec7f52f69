/*
 * Returns the view under ugc_photo_list_layout from the album view as a plain View, looked up
 * again on each call.
 */
package com.baidu.newapp.album.view

import android.view.View
import com.wantalk.xiaoyan.R
import kotlin.jvm.functions.Function0

internal class AlbumPhotoListLayoutProvider(private val albumView: AlbumView) : Function0<View> {
    override fun invoke(): View {
        return albumView.findViewById(
            R.id.ugc_photo_list_layout
        )
    }
}

/*
 * Closes the album only once no selected image is still LOADING; while any is, it shows a toast
 * and leaves the album open.
 */
package com.baidu.newapp.album.view

import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import kotlin.jvm.functions.Function0
import app.image.ToastUtils

internal class AlbumCloseHandler(private val albumView: AlbumView) : Function0<Unit> {
    override fun invoke() {
        // A null adapter, a null list or an empty list all count as ready.
        val isAllPic = albumView.mAdapter?.selectedModels?.all {
            it.status != AlbumBottomImageSelectType.LOADING
        } ?: true

        if (!isAllPic) {
            ToastUtils.showToast(
                albumView.context,
                albumView.context.resources.getString(2132216171)
            )
            return
        }

        albumView.sendImagesToJs()
        albumView.onAlbumCloseCallback?.invoke()
    }
}

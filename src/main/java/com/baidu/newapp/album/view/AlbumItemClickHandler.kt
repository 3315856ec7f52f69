/*
 * Handles a tap on a bottom-list thumbnail. An entry whose status is ABNORMAL and whose content
 * differs from one resource string is uploaded again, but only if the device is online. Every
 * other entry opens the preview at its index. The tap is ignored unless the model is in the
 * adapter's selected list.
 */
package com.baidu.newapp.album.view

import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import kotlin.jvm.functions.Function2
import com.baidu.android.util.connect.NetWorkUtils
import app.image.ToastUtils

internal class AlbumItemClickHandler(private val albumView: AlbumView) : Function2<Int, AlbumBottomImageSelectModel, Unit> {
    override fun invoke(position: Int, model: AlbumBottomImageSelectModel) {
        // Returns early whenever isClickThrottled() gives false.
        if (!albumView.isClickThrottled()) {
            return
        }

        albumView.mAdapter?.selectedModels?.let { list ->
            if (!list.contains(model)) {
                return@let
            }

            // Matches by uriStr rather than by identity, so every entry with the tapped model's
            // uri is handled, each at its own index.
            list.forEachIndexed { index, modelItem ->
                if (model.uriStr == modelItem.uriStr) {
                    val status = albumView.mAdapter?.selectedModels?.get(index)?.status
                    val content = albumView.mAdapter?.selectedModels?.get(index)?.content
                    val isEqual = content == albumView.resources.getString(2132216156)

                    // a failed upload is retried, anything else opens the preview
                    if (status == AlbumBottomImageSelectType.ABNORMAL && !isEqual) {
                        if (NetWorkUtils.isConnected(albumView.context)) {
                            val selectedModel = list[index]
                            // While the status stays LOADING, AlbumCloseHandler will not close the
                            // album.
                            selectedModel?.status = AlbumBottomImageSelectType.LOADING
                            albumView.getMAlbumBottomListView().setImageItemRefreshingPosition(index)
                            albumView.uploadSelectedModel(model)
                        } else {
                            ToastUtils.showToast(
                                albumView.context,
                                albumView.context.resources.getString(2132215256)
                            )
                        }
                    } else {
                        albumView.onAlbumBottomPreviewCallback?.invoke(index)
                    }
                }
            }
        }
    }
}

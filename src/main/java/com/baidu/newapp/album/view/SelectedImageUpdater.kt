/*
 * Finishes an upload for bottom-list entries whose path still equals imageId. Each such entry
 * takes the path of the AlbumImage it receives and is then passed to the view's
 * uploadSelectedModel.
 */
package com.baidu.newapp.album.view

import com.baidu.newapp.album.model.AlbumBottomImageSelectModel
import album.model.AlbumImage
import kotlin.jvm.functions.Function1

internal class SelectedImageUpdater(
    private val albumView: AlbumView,
    private val imageId: String
) : Function1<AlbumImage, Unit> {
    override fun invoke(albumImage: AlbumImage) {
        for ((index, model) in albumView.bottomListSelectedImages.withIndex()) {
            // Every matching entry is updated, not just the first one.
            if ((model as AlbumBottomImageSelectModel).path == imageId) {
                albumView.bottomListSelectedImages[index].path = albumImage.path
                albumView.uploadSelectedModel(albumView.bottomListSelectedImages[index])
            }
        }
    }
}

/*
 * Starts an async upload of a clicked album image and gives it a SelectedImageUpdater keyed by the
 * same imageId.
 */
package com.baidu.newapp.album.view

import album.model.AlbumImage
import kotlin.jvm.functions.Function1

internal class AlbumImageClickHandler(
    private val albumView: AlbumView,
    private val imageId: String
) : Function1<AlbumImage, Unit> {
    override fun invoke(albumImage: AlbumImage) {
        albumView.uploadImageAsync(albumImage, SelectedImageUpdater(albumView, imageId))
    }
}

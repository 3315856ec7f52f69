package com.baidu.newapp.album.interfaces.model

import android.net.Uri

/** A picked picture as the album hands it to its caller. */
data class AlbumImage(
    var uri: Uri = Uri.EMPTY,
    var width: Int = 0,
    var height: Int = 0,
    var size: Long = 0,
    var mimeType: String? = null,
    var path: String? = null
)

/*
 * Extends the album strip with a flag for the submit button's "add more" style and an entry point
 * that takes a mixed list. updateImages keeps only the picture models and passes them to
 * setImages. The flag is only stored here, for its readers to use.
 */
package com.baidu.newapp.album.view

import android.content.Context
import android.util.AttributeSet
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel

/**
 * The album panel's strip in community mode (several pictures for one post): the picked pictures, and
 * a submit button that reads "add more" when the post already holds pictures.
 */
class CommunityAlbumBottomListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AlbumBottomListView(context, attrs) {

    /**
     * Only setSubmitStyleAddMore changes it.
     */
    var isSubmitAddMore = false
        private set

    fun setSubmitStyleAddMore(addMore: Boolean) {
        isSubmitAddMore = addMore
    }

    /**
     * Drops every element that is not an AlbumBottomImageSelectModel. For example, [model, "x",
     * model] shows two pictures, and a list with no models hides the strip.
     */
    fun updateImages(images: List<Any>) {
        setImages(images.filterIsInstance<AlbumBottomImageSelectModel>())
    }
}

/*
 * Stand-in for the host picture browser's launch parameters (com.baidu.searchbox.picture.params), named
 * by the app's picture browser interface: the pictures to show and where to start, the page's flags
 * (counter, back button, title, bottom bar, editing) and the statistics fields the page reports with.
 */
package com.baidu.searchbox.picture.params

import android.view.View
import androidx.viewpager.widget.ViewPager
import browsemodel.PictureItem
import browsemodel.PictureItemExtra
import downloadapi.ImageDownloader

class LaunchParams {
    /** The pictures, in the order they are paged. */
    var pictureItems: ArrayList<PictureItem> = ArrayList()
    @JvmField var pictureUrls: ArrayList<String> = ArrayList()
    @JvmField var itemFlag = false
    @JvmField var index = 0
    @JvmField var source = ""
    @JvmField var from = ""
    @JvmField var page = ""
    @JvmField var value = ""
    @JvmField var slog = ""
    @JvmField var ext = ""
    /** The statistics extra as JSON text (it names the character, "character_id"). */
    @JvmField var extJson = ""
    @JvmField var portraitData: String? = null
    @JvmField var sourceKey = ""
    @JvmField var sourceFrom = ""
    @JvmField var hideStatus = false
    @JvmField var showPageCounter = true
    @JvmField var showBackButton = false
    @JvmField var hideTitle = false
    @JvmField var showCharacter = true
    @JvmField var bottomBar = true
    @JvmField var fromSwan = false
    @JvmField var fromCache = false
    @JvmField var forbidEdit = false
    @JvmField var longClickListener: View.OnLongClickListener? = null
    @JvmField var pageTransformer: ViewPager.PageTransformer? = null
    @JvmField var downloader: ImageDownloader? = null

    fun hasBottomBar(): Boolean = bottomBar

    /** Whether the page offers to save the picture (off for a local file). */
    @JvmField var downloadEnabled = true

    /** Builds the parameters of a page showing [setUris]'s pictures, from the first. */
    class Builder {
        private val params = LaunchParams()

        fun setUris(uris: List<Any>) = apply {
            params.pictureUrls = ArrayList(uris.map { it.toString() })
            params.pictureItems = ArrayList(params.pictureUrls.map { PictureItem(it, PictureItemExtra()) })
        }

        fun setDownloadEnabled(enabled: Boolean) = apply { params.downloadEnabled = enabled }

        fun build() = params
    }
}

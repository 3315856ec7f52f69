/*
 * Holds one shared list. setList stores a copy, getImageList returns a fresh copy that callers may
 * change, and getImages returns the stored list itself, never null.
 */
package util

import com.baidu.newapp.album.interfaces.model.ImageStruct

/** The pictures the album grid shows, handed to the preview screen that pages through them. */
object ImageListProvider {
    private var images: MutableList<ImageStruct> = ArrayList()

    @JvmStatic
    fun setList(list: List<ImageStruct>) {
        images = ArrayList(list)
    }

    @JvmStatic
    fun getImageList(): MutableList<ImageStruct> = ArrayList(images)

    @JvmStatic
    fun getImages(): List<ImageStruct>? = images
}

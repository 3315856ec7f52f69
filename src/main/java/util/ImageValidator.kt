package util

import com.baidu.newapp.album.interfaces.model.ImageStruct

/** Whether an album picture can be picked: it has an address and is not an empty file. */
object ImageValidator {
    @JvmStatic
    fun isValid(image: ImageStruct?): Boolean =
        image != null && image.uri != android.net.Uri.EMPTY && (image.path == null || image.size != 0L)
}

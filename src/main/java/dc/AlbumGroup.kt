/*
 * Groups pictures for the album panel into one all-pictures group followed by one group per
 * folder.
 */
package dc

import com.baidu.newapp.album.interfaces.model.ImageStruct

/** One folder of the device's pictures as the album panel lists it: its key, its name and its pictures. */
class AlbumGroup(
    @JvmField var bucketKey: String?,
    @JvmField var bucketName: String?,
    @JvmField var images: List<ImageStruct>?
) {
    companion object {
        /** The key of the group that holds every picture. */
        const val ALL_KEY = "all"

        /** All pictures first (named [allTitle]), then one group per folder, in the order of its newest picture. */
        @JvmStatic
        fun groupOf(images: List<ImageStruct>, allTitle: String): List<AlbumGroup> {
            // groupBy keeps first-appearance order and puts pictures without a bucket id under "";
            // e.g. pictures in folders A, B, A give groups A(2), B(1), each named after its first
            // picture.
            val folders = images.groupBy { it.bucketId ?: "" }.map { (id, list) ->
                AlbumGroup(id, list.first().bucketName ?: "", list)
            }
            return listOf(AlbumGroup(ALL_KEY, allTitle, images)) + folders
        }
    }
}

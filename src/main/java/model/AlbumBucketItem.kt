package model

/** One folder of the device's pictures in the album's folder list: its [count] and its newest picture. */
class AlbumBucketItem(
    @JvmField var id: String,
    @JvmField var name: String,
    @JvmField var count: Int,
    @JvmField var coverUri: String?
)

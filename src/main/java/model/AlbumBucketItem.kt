/*
 * This is a plain mutable holder whose only behavior is its ordering.
 */
package model

/**
 * One folder of the device's pictures in the album's folder list: its [count] and its newest picture.
 * Folders sort by name.
 */
class AlbumBucketItem(
    @JvmField var id: String,
    @JvmField var name: String,
    @JvmField var count: Int,
    @JvmField var coverUri: String?
) : Comparable<AlbumBucketItem> {
    /**
     * String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
     */
    override fun compareTo(other: AlbumBucketItem): Int = name.compareTo(other.name)
}

/*
 * Equality and hashing use only the uri, so two structs for the same picture match whatever else
 * differs. The parcel carries every constructor field and rebuilds uriStr from the uri.
 */
package com.baidu.newapp.album.interfaces.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One picture of the device's album as the album screens hold it: its content [uri] (and the same as
 * text, [uriStr], by which selections are matched), its file [path], size in pixels and bytes and type.
 */
class ImageStruct(
    @JvmField var uri: Uri = Uri.EMPTY,
    @JvmField var path: String? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    @JvmField var size: Long = 0,
    @JvmField var mimeType: String? = null,
    @JvmField var bucketId: String? = null,
    @JvmField var bucketName: String? = null
) : Parcelable {

    /**
     * Computed once at construction: assigning uri later does not update uriStr, and an empty uri
     * gives null.
     */
    @JvmField
    var uriStr: String? = if (uri == Uri.EMPTY) null else uri.toString()

    /** A picture known only by its address (a content or file uri as text). */
    constructor(uriString: String) : this(Uri.parse(uriString))

    override fun equals(other: Any?): Boolean = other is ImageStruct && other.uri == uri

    override fun hashCode(): Int = uri.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(path)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(size)
        parcel.writeString(mimeType)
        parcel.writeString(bucketId)
        parcel.writeString(bucketName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageStruct> {
            // Reads in the exact order writeToParcel writes; changing one side without the other
            // misreads every field after it. A null uri comes back as Uri.EMPTY.
            override fun createFromParcel(parcel: Parcel): ImageStruct = ImageStruct(
                parcel.readParcelable(Uri::class.java.classLoader) ?: Uri.EMPTY,
                parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readLong(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int): Array<ImageStruct?> = arrayOfNulls(size)
        }
    }
}

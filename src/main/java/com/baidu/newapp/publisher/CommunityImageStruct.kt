/*
 * Holds one image chosen for a community post, with its selection flag, upload id, size, remote
 * url and upload status. It travels between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must use the same field order. view is never written, so it is null after
 * unparceling.
 */
package com.baidu.newapp.publisher

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.View

class CommunityImageStruct : Parcelable {


    var index: Int = 0
    var name: String? = null
    var uri: Uri? = null
    var title: String? = null
    var selected = true//默认选中
    var uploadId: Long = -1
    var width: Int = 0
    var height: Int = 0
    var view: View? = null
    var url: String? = null
    var status: ImageUploadStatus = ImageUploadStatus.NOT_UPLOAD

    constructor()

    constructor(`in`: Parcel) {
        index = `in`.readInt()
        name = `in`.readString()
        uri = `in`.readParcelable(Uri::class.java.classLoader)
        title = `in`.readString()
        // The parcel stores selected inverted, with 0 meaning true, so a struct written with
        // selected = true reads back as true.
        selected = `in`.readInt() == 0
        uploadId = `in`.readLong()
        width = `in`.readInt()
        height = `in`.readInt()
        url = `in`.readString()
        // Status is stored as its ordinal, so the writing and reading sides need the same
        // ImageUploadStatus order.
        status = ImageUploadStatus.values()[`in`.readInt()]
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (null == obj || CommunityImageStruct::class.java != obj.javaClass) return false
        // Equality rests on name alone. Two images with the same name are equal whatever their uri
        // or status, and two images with null names are equal too.
        val that = obj as CommunityImageStruct?
        return this.name == that!!.name
    }

    override fun hashCode(): Int {
        // Hashes only name to stay consistent with equals; a null name hashes to 0.
        return if (name != null) name!!.hashCode() else 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(name)
        dest.writeParcelable(uri, flags)
        dest.writeString(title)
        dest.writeInt(if (selected) 0 else 1)
        dest.writeLong(uploadId)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(url)
        dest.writeInt(status.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityImageStruct> =
            object : Parcelable.Creator<CommunityImageStruct> {
                override fun createFromParcel(`in`: Parcel): CommunityImageStruct {
                    return CommunityImageStruct(`in`)
                }

                override fun newArray(size: Int): Array<CommunityImageStruct?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

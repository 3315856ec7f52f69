/*
 * Upload states that cross a Parcel as their ordinal.
 */
package com.baidu.newapp.album.interfaces.utils

import android.os.Parcel
import android.os.Parcelable

/** The upload state of a picked picture in the album's bottom strip. */
enum class AlbumBottomImageSelectType : Parcelable {
    NORMAL, LOADING, FAILED, ABNORMAL;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the ordinal is written, so reordering the constants changes which state a number
        // reads back as.
        parcel.writeInt(ordinal)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = AlbumBottomImageSelectTypeCreator()
    }
}

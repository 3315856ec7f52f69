/*
 * Lets Android rebuild AlbumBottomImageSelectModel from a Parcel by calling its Parcel
 * constructor, and creates null-filled arrays of the requested size.
 */
package com.baidu.newapp.album.model

import android.os.Parcel
import android.os.Parcelable

class AlbumBottomImageSelectModelCreator : Parcelable.Creator<AlbumBottomImageSelectModel> {

    override fun createFromParcel(parcel: Parcel): AlbumBottomImageSelectModel {
        return AlbumBottomImageSelectModel(parcel)
    }

    override fun newArray(size: Int): Array<AlbumBottomImageSelectModel?> {
        return arrayOfNulls(size)
    }

}

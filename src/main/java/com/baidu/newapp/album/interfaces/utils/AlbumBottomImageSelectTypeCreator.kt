/*
 * Restores an AlbumBottomImageSelectType from an int ordinal read from the parcel. An ordinal
 * outside values() throws ArrayIndexOutOfBoundsException.
 */
package com.baidu.newapp.album.interfaces.utils

import android.os.Parcel
import android.os.Parcelable

class AlbumBottomImageSelectTypeCreator : Parcelable.Creator<AlbumBottomImageSelectType> {

    override fun createFromParcel(parcel: Parcel): AlbumBottomImageSelectType {
        return AlbumBottomImageSelectType.values()[parcel.readInt()]
    }

    override fun newArray(size: Int): Array<AlbumBottomImageSelectType?> {
        return arrayOfNulls(size)
    }

}

/*
 * Carries an AlbumBottomImageSelectType status with optional uri, id, bosUrl, bosStatus, content
 * and path values, and makes them Parcelable. writeToParcel and the Parcel constructor must handle
 * the nine fields in the same order and with the same types. AlbumBottomImageSelectModelCreator
 * calls that constructor when a parcel is read back.
 */
package com.baidu.newapp.album.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType

/**
 * When unset, id and bosStatus default to -1 and the string fields to null. Parcel stores null
 * strings and reads them back as null.
 */
data class AlbumBottomImageSelectModel(@JvmField var status: AlbumBottomImageSelectType,
                                       @JvmField var isPassedData: Boolean = false,
                                       @JvmField var uriStr: String? = null,
                                       @JvmField var id: Long = -1,
                                       @JvmField var bosUrl: String? = null,
                                       @JvmField var bosStatus: Int = -1,
                                       @JvmField var content: String? = null,
                                       //标记是否是传中转数据
                                       @JvmField var isTransmitData: Boolean = false,
                                       //标记传递数据的path
                                       @JvmField var path: String? = null) : Parcelable {

    /**
     * The status enum is decoded by its ordinal, so the writer and the reader must agree on the
     * order of the constants. The two booleans come back from bytes, where any nonzero byte means
     * true.
     */
    constructor(parcel: Parcel) : this(
            AlbumBottomImageSelectType.values()[parcel.readInt()],
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status.ordinal)
        parcel.writeByte(if (isPassedData) 1 else 0)
        parcel.writeString(uriStr)
        parcel.writeLong(id)
        parcel.writeString(bosUrl)
        parcel.writeInt(bosStatus)
        parcel.writeString(content)
        parcel.writeByte(if (isTransmitData) 1 else 0)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = AlbumBottomImageSelectModelCreator()
    }

}

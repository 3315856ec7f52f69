/*
 * Stand-in for the host voice-record SDK's session settings (com.baidu.searchbox.record.api): whether a
 * page shows its title bar and back arrow, the page's bottom padding, and the record session's key and
 * label version that its record info is asked for with.
 */
package com.baidu.searchbox.record.api

import android.os.Parcel
import android.os.Parcelable

class LyrebirdConfig(
    @JvmField var recordKey: String = "",
    @JvmField var labelVersion: String = "",
    @JvmField var showTitleBar: Boolean = true,
    @JvmField var showTitleLeft: Boolean = true,
    @JvmField var paddingBottom: Int = 0,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recordKey)
        dest.writeString(labelVersion)
        dest.writeInt(if (showTitleBar) 1 else 0)
        dest.writeInt(if (showTitleLeft) 1 else 0)
        dest.writeInt(paddingBottom)
    }

    companion object CREATOR : Parcelable.Creator<LyrebirdConfig> {
        override fun createFromParcel(source: Parcel) = LyrebirdConfig(
            source.readString().orEmpty(), source.readString().orEmpty(), source.readInt() == 1, source.readInt() == 1, source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<LyrebirdConfig>(size)
    }
}

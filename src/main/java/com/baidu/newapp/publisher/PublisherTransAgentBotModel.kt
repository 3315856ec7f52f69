/*
 * Carries one bot entry (type, time, avatar, name, intro) between Android components as a
 * Parcelable. writeToParcel writes the five fields in the order the Parcel constructor reads them
 * back.
 */
package com.baidu.newapp.publisher

import android.os.Parcel
import android.os.Parcelable

class PublisherTransAgentBotModel(
    var type: String = "",
    var time: Long = 0L,
    var avatar: String = "",
    var name: String = "",
    var intro: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this() {
        // A null string in the parcel becomes an empty string, so every property stays non-null.
        this.type = parcel.readString() ?: ""
        this.time = parcel.readLong()
        this.avatar = parcel.readString() ?: ""
        this.name = parcel.readString() ?: ""
        this.intro = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // When the parcel is null, nothing is written.
        parcel?.let {
            it.writeString(type)
            it.writeLong(time)
            it.writeString(avatar)
            it.writeString(name)
            it.writeString(intro)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR: Parcelable.Creator<PublisherTransAgentBotModel>{
        override fun createFromParcel(parcel: Parcel): PublisherTransAgentBotModel {
            return PublisherTransAgentBotModel(parcel)

        }

        override fun newArray(size: Int): Array<PublisherTransAgentBotModel?> {
            return arrayOfNulls(size)
        }
    }

}

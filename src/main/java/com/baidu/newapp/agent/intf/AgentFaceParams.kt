/*
 * Holds four doubles, xMin, yMin, xMax and yMax, and makes them Parcelable. AgentFaceParamsCreator
 * calls the Parcel constructor to rebuild an instance from what writeToParcel wrote.
 */
package com.baidu.newapp.agent.intf

import android.os.Parcel
import android.os.Parcelable

data class AgentFaceParams(var xMin: Double, var yMin: Double, var xMax: Double, var yMax: Double) : Parcelable {
    /**
     * Reads the values back in the order writeToParcel writes them: xMin, yMin, xMax, yMax. If
     * either side is reordered, coordinates get swapped without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(xMin)
        parcel.writeDouble(yMin)
        parcel.writeDouble(xMax)
        parcel.writeDouble(yMax)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = AgentFaceParamsCreator()
    }
}

/*
 * Rebuilds AgentFaceParams through its Parcel constructor and supplies null-filled arrays, as
 * Parcelable.Creator requires.
 */
package com.baidu.newapp.agent.intf

import android.os.Parcel
import android.os.Parcelable

class AgentFaceParamsCreator : Parcelable.Creator<AgentFaceParams> {
    override fun createFromParcel(parcel: Parcel): AgentFaceParams {
        return AgentFaceParams(parcel)
    }

    override fun newArray(size: Int): Array<AgentFaceParams?> {
        return arrayOfNulls(size)
    }
}

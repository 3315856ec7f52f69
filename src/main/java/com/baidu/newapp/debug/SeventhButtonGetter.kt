/*
 * Finds the FESecondHost button in the given WHDebugActivity, looking it up anew on every call.
 */
package com.baidu.newapp.debug

import android.widget.Button
import com.wantalk.xiaoyan.R

class SeventhButtonGetter(private val activity: WHDebugActivity) : Function0<Button> {
    override fun invoke(): Button = activity.findViewById(R.id.FESecondHost)
}

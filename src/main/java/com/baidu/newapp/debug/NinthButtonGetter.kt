/*
 * Finds the FEproductHost button in the given WHDebugActivity, looking it up anew on every call.
 */
package com.baidu.newapp.debug

import android.widget.Button
import com.wantalk.xiaoyan.R

class NinthButtonGetter(private val activity: WHDebugActivity) : Function0<Button> {
    override fun invoke(): Button = activity.findViewById(R.id.FEproductHost)
}

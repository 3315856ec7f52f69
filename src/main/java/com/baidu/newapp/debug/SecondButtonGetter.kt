/*
 * Finds the hostSecond button in the given WHDebugActivity on every call.
 */
package com.baidu.newapp.debug

import android.widget.Button
import com.wantalk.xiaoyan.R

class SecondButtonGetter(private val activity: WHDebugActivity) : Function0<Button> {
    override fun invoke(): Button = activity.findViewById(R.id.hostSecond)
}

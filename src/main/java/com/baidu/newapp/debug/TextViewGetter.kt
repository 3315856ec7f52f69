/*
 * Finds the second_show TextView in the given WHDebugActivity, looking it up anew on every call.
 */
package com.baidu.newapp.debug

import android.widget.TextView
import com.wantalk.xiaoyan.R

class TextViewGetter(private val activity: WHDebugActivity) : Function0<TextView> {
    override fun invoke(): TextView = activity.findViewById(R.id.second_show)
}

/*
 * Returns the activity's output TextView on each invoke call, searching its view hierarchy every
 * time.
 */
package com.baidu.newapp.debug

import android.widget.TextView
import kotlin.jvm.functions.Function0
import com.wantalk.xiaoyan.R

class TextViewLookup1(private val activity: WHDebugActivity) : Function0<TextView> {
    override fun invoke(): TextView {
        return activity.findViewById<TextView>(R.id.output)
    }
}

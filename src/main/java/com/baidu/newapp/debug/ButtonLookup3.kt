/*
 * Returns the activity's pick_picture_btn Button on each invoke call, searching its view hierarchy
 * every time.
 */
package com.baidu.newapp.debug

import android.widget.Button
import kotlin.jvm.functions.Function0
import com.wantalk.xiaoyan.R

class ButtonLookup3(private val activity: WHDebugActivity) : Function0<Button> {
    override fun invoke(): Button {
        return activity.findViewById<Button>(R.id.pick_picture_btn)
    }
}

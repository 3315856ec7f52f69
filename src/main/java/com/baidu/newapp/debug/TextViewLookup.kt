/*
 * Each call finds the channel ID text view in the activity's current layout.
 */
package com.baidu.newapp.debug

import android.widget.TextView
import com.wantalk.xiaoyan.R

class TextViewLookup(private val activity: WHDebugActivity) : Function0<TextView> {
    override fun invoke(): TextView {
        return activity.findViewById(R.id.channelIdTextView)
    }
}

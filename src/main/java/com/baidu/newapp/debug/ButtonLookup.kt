/*
 * Each call finds the debug JNI button in the activity's current layout.
 */
package com.baidu.newapp.debug

import android.widget.Button
import com.wantalk.xiaoyan.R

class ButtonLookup(private val activity: WHDebugActivity) : Function0<Button> {
    override fun invoke(): Button {
        return activity.findViewById(R.id.debugJniButton)
    }
}

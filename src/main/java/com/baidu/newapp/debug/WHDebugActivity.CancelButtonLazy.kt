/*
 * Looks up the activity's cancel Button by view id on each call, so it must run after the layout
 * is set.
 */
package com.baidu.newapp.debug

import android.widget.Button
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import com.wantalk.xiaoyan.R

class CancelButtonLazy(private val activity: WHDebugActivity) : Lambda<Button>(0), Function0<Button> {

    override fun invoke(): Button {
        return activity.findViewById(R.id.cancel)
    }
}

/*
 * Looks up the activity's result TextView by view id on each call, so it works only after the
 * layout is set.
 */
package com.baidu.newapp.debug

import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import com.wantalk.xiaoyan.R

class ResultTextLazy(private val activity: WHDebugActivity) : Lambda<TextView>(0), Function0<TextView> {

    override fun invoke(): TextView {
        return activity.findViewById(R.id.result_text)
    }
}

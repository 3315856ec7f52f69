/*
 * Looks up the activity's checkbox by view id on each call, so it works only once the layout is
 * set.
 */
package com.baidu.newapp.debug

import android.widget.CheckBox
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import com.wantalk.xiaoyan.R

class CheckBoxLazy(private val activity: WHDebugActivity) : Lambda<CheckBox>(0), Function0<CheckBox> {

    override fun invoke(): CheckBox {
        return activity.findViewById(R.id.checkbox)
    }
}

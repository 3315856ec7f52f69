/*
 * Looks up the activity's input EditText by view id on each call, so it works only after the
 * layout is set.
 */
package com.baidu.newapp.debug

import android.widget.EditText
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import com.wantalk.xiaoyan.R

class InputTextLazy(private val activity: WHDebugActivity) : Lambda<EditText>(0), Function0<EditText> {

    override fun invoke(): EditText {
        return activity.findViewById(R.id.input_text)
    }
}

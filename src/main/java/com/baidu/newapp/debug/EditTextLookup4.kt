/*
 * Returns the view with id tts_btn, typed as EditText, searching the activity's hierarchy every
 * call.
 */
package com.baidu.newapp.debug

import android.widget.EditText
import kotlin.jvm.functions.Function0
import com.wantalk.xiaoyan.R

class EditTextLookup4(private val activity: WHDebugActivity) : Function0<EditText> {
    override fun invoke(): EditText {
        return activity.findViewById<EditText>(R.id.tts_btn)
    }
}

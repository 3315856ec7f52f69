/*
 * Finds the hostDetail EditText in the given WHDebugActivity, looking it up anew on every call.
 */
package com.baidu.newapp.debug

import com.wantalk.xiaoyan.R

class EditTextGetter(private val activity: WHDebugActivity) : Function0<android.widget.EditText> {
    override fun invoke(): android.widget.EditText = activity.findViewById(R.id.hostDetail)
}

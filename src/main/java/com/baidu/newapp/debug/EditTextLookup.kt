/*
 * Each call finds the FE host text field in the activity's current layout.
 */
package com.baidu.newapp.debug

import android.widget.EditText
import com.wantalk.xiaoyan.R

class EditTextLookup(private val activity: WHDebugActivity) : Function0<EditText> {
    override fun invoke(): EditText {
        return activity.findViewById(R.id.feHostEditText)
    }
}

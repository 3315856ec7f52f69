/*
 * Finds the first question prompt subtitle text view on each call, or returns null if missing.
 */
package com.baidu.newapp.photo.ui

import com.wantalk.xiaoyan.R
import android.widget.TextView

class TextViewSupplier(private val activity: PhotoEditActivity) : Function0<TextView?> {
    override fun invoke(): TextView? {
        return activity.findViewById(R.id.first_question_prompt_subtitle_text)
    }
}

/*
 * Looks up the second question prompt subtitle bar on every call, returning null when the layout
 * lacks it.
 */
package com.baidu.newapp.photo.ui

import com.wantalk.xiaoyan.R
import android.widget.LinearLayout

class LinearLayoutSupplier(private val activity: PhotoEditActivity) : Function0<LinearLayout?> {
    override fun invoke(): LinearLayout? {
        return activity.findViewById(R.id.second_question_prompt_subtitle_bar)
    }
}

/*
 * Returns the first question prompt subtitle bar as a plain View, looked up per call.
 */
package com.baidu.newapp.photo.ui

import com.wantalk.xiaoyan.R
import android.view.View

class ViewSupplier(private val activity: PhotoEditActivity) : Function0<View?> {
    override fun invoke(): View? {
        return activity.findViewById(R.id.first_question_prompt_subtitle_bar)
    }
}

/*
 * Stand-in for the host UI library's loading dialog (com.baidu.searchbox.ui): a plain dialog with a
 * spinner and a message; the back key and outside touches dismiss it only when allowed.
 */
package com.baidu.searchbox.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class UniversalLoadingDialog private constructor(context: Context, message: CharSequence) : Dialog(context) {

    init {
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = message; setPadding(pad, 0, 0, 0) })
        }
        setContentView(content)
    }

    fun setCancelWhenBackKey(cancel: Boolean) = setCancelable(cancel)

    fun setCancelWhenTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)

    companion object {
        @JvmStatic
        fun createDialog(context: Context, messageRes: Int): UniversalLoadingDialog =
            UniversalLoadingDialog(context, context.getText(messageRes))
    }
}

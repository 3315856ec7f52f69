/*
 * Stand-in for the host UI library's loading dialog (com.baidu.searchbox.ui): a small dialog with a
 * spinner and a text, which back and outside taps may or may not cancel.
 */
package com.baidu.searchbox.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class UniversalLoadingDialog private constructor(context: Context, text: CharSequence) : Dialog(context) {

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(TextView(context).apply { this.text = text })
        }
        setContentView(content)
    }

    fun setCancelWhenBackKey(cancel: Boolean): UniversalLoadingDialog = apply { setCancelable(cancel) }

    fun setCancelWhenTouchOutside(cancel: Boolean): UniversalLoadingDialog = apply { setCanceledOnTouchOutside(cancel) }

    companion object {
        @JvmStatic
        fun createDialog(context: Context, text: CharSequence): UniversalLoadingDialog = UniversalLoadingDialog(context, text)

        @JvmStatic
        fun createDialog(context: Context, messageRes: Int): UniversalLoadingDialog = createDialog(context, context.getText(messageRes))
    }
}
